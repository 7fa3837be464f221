/*
 * Keeps the app's persistent state. An instance made with the public constructor only reads and
 * writes the shared preferences. getInstance builds one per application that also opens the
 * default Realm and loads the three recently-watched name lists into memory. Saves replace whole
 * Realm tables and re-apply favourite and lock flags from the saved name lists. Queries narrow by
 * category, search text and sort code, and return live RealmResults. Changes update Realm, often
 * asynchronously with a completion callback, and write the in-memory lists back to the prefs. Most
 * list keys carry profileKey, so each playlist login has its own lists.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.OnRefreshListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import app.livetv.channels.ChannelUpdateListener;
import base.ContentType;
import device.DeviceInfo;
import app.series.player.SeriesDetailsFragment;
import obnefen.fourk.models.AppInfoModel;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.EpisodeModel;
import obnefen.fourk.models.LanguageModel;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.Season;
import obnefen.fourk.models.SeriesModel;
import obnefen.fourk.models.SubTitleUserModel;
import obnefen.fourk.models.WordModels;

/**
 * One class in two roles.
 * <ul>
 * <li>{@code new ChannelRepository(ctx, 0)}: the helper over the "PREF" preferences: portal login,
 * PIN, language, platform, player/stream/subtitle options, saved category lists and groups, saved
 * favourite/lock/history lists, the backend's app info.</li>
 * <li>{@code ChannelRepository.getInstance(ctx)}: the content store over Realm: channels, movies and
 * series of the open playlist, queried per category, with their favourite/lock flags and the
 * recently watched lists (kept in memory, loaded from and saved to the prefs by the callers).</li>
 * </ul>
 */
public class ChannelRepository {

    /**
     * Matches AppSettings.PREFS_NAME, so both helpers share one file.
     */
    public static final String PREFS_NAME = "PREF";
    /**
     * The content store, replaced when getInstance sees a different application context.
     */
    private static ChannelRepository instance;

    public final Context context;
    public SharedPreferences preferences;
    /**
     * One Gson serves all JSON in the prefs values. The TypeToken subclasses supply the generic
     * list types, which Gson cannot infer from erased types.
     */
    public Gson gson = new Gson();
    /** The Realm of the content store (null for a plain prefs helper). */
    public Realm realm;

    /** Recently watched channel names, newest first. */
    public List<String> recentChannels = new ArrayList<>();
    /** Watch history of movies, newest first. */
    public List<String> watchHistory = new ArrayList<>();
    /** Series with a saved position, newest first. */
    public List<String> watchedSeries = new ArrayList<>();

    /**
     * realm stays null here, and the dual-role methods check that null to choose between the prefs
     * and Realm.
     */
    public ChannelRepository(Context context, int mode) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ChannelRepository getInstance(Context context) {
        // The application context is preferred, so the static instance holds no activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One store per application (a new Application, as in each test run, gets its own).
        if (instance == null || instance.context != app) {
            // Realm must be initialised before getDefaultInstance. Realm instances are confined to
            // the thread that opened them, so the store's synchronous queries must run on the
            // thread that first called getInstance.
            Realm.init(app);
            ChannelRepository store = new ChannelRepository(app, 0);
            store.realm = Realm.getDefaultInstance();
            // The three lists are read once here, under the profile key current at that moment.
            // Later writes use the key current at the time they run.
            store.recentChannels = store.readList("recent_channels");
            store.watchHistory = store.readList("watch_history");
            store.watchedSeries = store.readList("watched_series");
            instance = store;
        }
        return instance;
    }

    // ---------------------------------------------------------------- prefs: helpers

    /** Per-playlist suffix of the list keys (server + user of the open playlist). */
    public String profileKey() {
        // Server URL and user name are simply concatenated. For example, server "srvA" and user
        // "u1" make the list key "favoritessrvAu1". Both default to empty, which leaves the bare
        // key.
        return preferences.getString("server_url", "") + preferences.getString("user_name", "");
    }

    private List<String> readList(String key) {
        // A missing, empty or malformed value, or a JSON null, yields a new empty list, so callers
        // never receive null and may modify the result.
        String json = preferences.getString(key + profileKey(), null);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<String> list = gson.fromJson(json, new TypeToken<List<String>>() { }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    private void writeList(String key, List list) {
        // A null list is saved as an empty JSON array. apply writes to disk in the background,
        // while the in-memory preferences see the value at once.
        preferences.edit().putString(key + profileKey(), gson.toJson(list == null ? new ArrayList() : list)).apply();
    }

    private ArrayList<CategoryModel> readCategories(String key) {
        // Category keys are used as given, without profileKey. Missing or malformed JSON gives an
        // empty list.
        String json = preferences.getString(key, null);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            Type type = new TypeToken<ArrayList<CategoryModel>>() { }.getType();
            ArrayList<CategoryModel> list = gson.fromJson(json, type);
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** Writes the defaults a first start needs (the parental PIN). */
    public void initPreferences() {
        // The key is written only when it is missing, so a PIN the user has changed is kept.
        if (!preferences.contains("parent_control")) {
            preferences.edit().putString("parent_control", "0000").apply();
        }
    }

    // ---------------------------------------------------------------- prefs: login and device

    public String getServerUrl() {
        return preferences.getString("server_url", "");
    }

    public String getUsername() {
        return preferences.getString("user_name", "");
    }

    public String getPassword() {
        return preferences.getString("password", "");
    }

    /** The parental PIN ("0000" until changed). */
    public String getPin() {
        return preferences.getString("parent_control", "0000");
    }

    /** The open playlist is an M3U list (true) or an Xtream portal (false). */
    public boolean isM3u() {
        return preferences.getBoolean("is_m3u", false);
    }

    public void setM3u(boolean m3u) {
        preferences.edit().putBoolean("is_m3u", m3u).apply();
    }

    public String getUserAgent() {
        return preferences.getString("user_agent", "IPTVSmartersPlayer");
    }

    public String getMacAddress() {
        String mac = preferences.getString("mac_address", null);
        // Without a saved value, the device id from DeviceInfo is returned.
        return mac != null ? mac : DeviceInfo.getDeviceId(context);
    }

    public String getAppType() {
        return "android";
    }

    /** "tv", "amazon" or "mobile"; null before the first start decided it. */
    public String getPlatform() {
        // Returns null, not an empty string, when the key was never set; AppSettings.isTv reads
        // the same key with an empty default.
        return preferences.getString("platform", null);
    }

    public void setPlatform(String platform) {
        preferences.edit().putString("platform", platform).apply();
    }

    public int getMode() {
        return preferences.getInt("mode", 0);
    }

    /** Adds an option code to the saved option list (once). */
    public void addOption(int option) {
        // Option codes are stored as strings in a per-profile list. A code that is already present
        // is not added again, so calling twice stores it once.
        List<String> options = readList("options");
        if (!options.contains(String.valueOf(option))) {
            options.add(String.valueOf(option));
            writeList("options", options);
        }
    }

    public String getLanguage() {
        return preferences.getString("language", null);
    }

    public void setLanguage(String code) {
        preferences.edit().putString("language", code).apply();
    }

    /** The languages (with their words) saved under "language_model". */
    public List getLanguages() {
        String json = preferences.getString("language_model", null);
        if (json == null || json.isEmpty()) {
            return new ArrayList();
        }
        try {
            List<LanguageModel> list = gson.fromJson(json, new TypeToken<List<LanguageModel>>() { }.getType());
            return list == null ? new ArrayList() : list;
        } catch (RuntimeException e) {
            return new ArrayList();
        }
    }

    /** The backend's app info last saved (playlists, expiry, update link). */
    public AppInfoModel getAppInfo() {
        String json = preferences.getString("app_info", null);
        try {
            // A missing or malformed value yields an empty AppInfoModel, so the result is never
            // null.
            AppInfoModel info = json == null ? null : gson.fromJson(json, AppInfoModel.class);
            return info != null ? info : new AppInfoModel();
        } catch (RuntimeException e) {
            return new AppInfoModel();
        }
    }

    public void savePlaylist(AppInfoModel appInfo) {
        // Stores the whole app info as JSON under the key that getAppInfo reads.
        preferences.edit().putString("app_info", gson.toJson(appInfo)).apply();
    }

    /** The account details are hidden for the backend's default playlist (pref "hide_login"). */
    public boolean isLoginHidden() {
        return preferences.getBoolean("hide_login", false);
    }

    // ---------------------------------------------------------------- prefs: player options

    public int getLastCategory() {
        return preferences.getInt("last_category", 0);
    }

    public void setLastCategory(int index) {
        preferences.edit().putInt("last_category", index).apply();
    }

    public int getLastChannel() {
        return preferences.getInt("last_channel", 0);
    }

    public void setLastChannel(int index) {
        preferences.edit().putInt("last_channel", index).apply();
    }

    /** "ts" or "m3u8". */
    public String getLiveStreamFormat() {
        return preferences.getString("live_stream_format", "ts");
    }

    /** 0 internal player, 1 VLC, 2 external player. */
    public int getExternalPlayer() {
        return preferences.getInt("external_player", 0);
    }

    public int getAutoUpdateMode() {
        return preferences.getInt("update_period", 0);
    }

    public boolean isProtocolAllowed() {
        return preferences.getBoolean("is_allow_protocol", false);
    }

    public int getSubtitleSize() {
        return preferences.getInt("subtitle_size", 20);
    }

    public void setSubtitleSize(int size) {
        preferences.edit().putInt("subtitle_size", size).apply();
    }

    public String getSubtitleColor() {
        return preferences.getString("subtitle_color", "#FFFFFF");
    }

    public String getSubtitleBackground() {
        return preferences.getString("subtitle_bg_color", "#00000000");
    }

    /** Off until the user turns subtitles on (in the settings, or by picking one on the live screen). */
    public boolean isSubtitleEnabled() {
        return preferences.getBoolean("subtitle_enabled", false);
    }

    public void setSubtitleEnabled(boolean enabled) {
        preferences.edit().putBoolean("subtitle_enabled", enabled).apply();
    }

    /** The subtitle service login saved under "subtitle_login"; null before a login. */
    public SubTitleUserModel getSubtitleUser() {
        String json = preferences.getString("subtitle_login", null);
        try {
            return json == null ? null : gson.fromJson(json, SubTitleUserModel.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- prefs: categories and groups

    /**
     * The categories a section shows: its fixed categories first (live: recently watched, all,
     * search, favourites, locked, then the user's groups; movies/series: recently watched, all,
     * favourites), then the panel's categories saved for the open playlist. "All" is at index 1,
     * the entry the live screen and the home rows read.
     */
    public ArrayList withFixedCategories(ContentType type, List panelCategories) {
        // The words are read on every call, so the fixed names follow the current language. Each
        // group becomes a category whose id and name are both the group name.
        WordModels words = AppSettings.getWords(context);
        ArrayList list = new ArrayList();
        list.add(new CategoryModel("resume_id", words.getLatest(), type));
        list.add(new CategoryModel("all_id", "All", type));
        if (type == ContentType.CHANNELS) {
            list.add(new CategoryModel("search_id", words.getSearch(), type));
        }
        list.add(new CategoryModel("fav_id", words.getFavorite(), type));
        if (type == ContentType.CHANNELS) {
            list.add(new CategoryModel("lock_id", words.getLock(), type));
            for (Object group : getCategoryGroups()) {
                list.add(new CategoryModel(String.valueOf(group), String.valueOf(group), type));
            }
        }
        if (panelCategories != null) {
            for (Object o : panelCategories) {
                CategoryModel category = (CategoryModel) o;
                // Panel entries that reuse a fixed id are dropped, so each fixed entry appears
                // once; entries with a null id are kept. This id check is exact, unlike the
                // case-insensitive comparison in inCategory.
                if (category.getId() == null || !FIXED_IDS.contains(category.getId())) {
                    list.add(category);
                }
            }
        }
        return list;
    }

    /**
     * Ids that the list builders add themselves: stripFixed keeps them out of the saved lists, and
     * withFixedCategories skips them when reading the panel lists back.
     */
    private static final List<String> FIXED_IDS = Arrays.asList("all_id", "resume_id", "search_id", "fav_id", "lock_id");

    private List stripFixed(List list) {
        ArrayList panel = new ArrayList();
        List groups = getCategoryGroups();
        if (list != null) {
            for (Object o : list) {
                CategoryModel category = (CategoryModel) o;
                // Fixed ids and the ids of the user's groups are both removed before saving.
                // withFixedCategories re-adds them on reading, so they never show twice. For
                // example, saving [resume, all, "Kids", "Sports"] with group "Kids" stores only
                // ["Sports"].
                if (category.getId() != null && (FIXED_IDS.contains(category.getId()) || groups.contains(category.getId()))) {
                    continue;
                }
                panel.add(category);
            }
        }
        return panel;
    }

    public ArrayList getLiveCategories() {
        return withFixedCategories(ContentType.CHANNELS, readCategories("live_categories"));
    }

    public void setLiveCategories(List list) {
        preferences.edit().putString("live_categories", gson.toJson(stripFixed(list))).apply();
    }

    public ArrayList getVodCategories() {
        return withFixedCategories(ContentType.MOVIES, readCategories("movie_categories"));
    }

    public void setMovieCategories(List list) {
        preferences.edit().putString("movie_categories", gson.toJson(stripFixed(list))).apply();
    }

    public ArrayList getSeriesCategories() {
        return withFixedCategories(ContentType.SERIES, readCategories("series_categories"));
    }

    public void setSeriesCategories(List list) {
        preferences.edit().putString("series_categories", gson.toJson(stripFixed(list))).apply();
    }

    public List<String> getHiddenLiveCategories() {
        // Hidden category names are kept in a separate list for each profile.
        return readList("invisible_live_categories");
    }

    public List<String> getHiddenVodCategories() {
        return readList("invisible_vod_categories");
    }

    public List<String> getHiddenSeriesCategories() {
        return readList("invisible_series_categories");
    }

    /** Names of the user's channel groups (shown after the fixed live categories). */
    public List getCategoryGroups() {
        return readList("custom_groups");
    }

    /** Channel names of one group. */
    public List getGroupCategories(String group) {
        // The group name is part of the key, so each group has its own per-profile list of channel
        // names.
        return readList("custom_group_" + group);
    }

    // ---------------------------------------------------------------- prefs: saved lists

    public void setFavorites(List names) {
        // One list holds both movie and series names, and saveMovies and saveSeries both read it.
        writeList("favorites", names);
    }

    public void setWatchHistory(List names) {
        writeList("watch_history", names);
    }

    public void setWatchedSeries(List names) {
        writeList("watched_series", names);
    }

    public void saveLockedChannels(List names) {
        writeList("locked_channels", names);
    }

    public void saveFavoriteChannels(List names) {
        writeList("favorite_channels", names);
    }

    public List getRecentMovies() {
        // The store answers from its in-memory list, and a plain helper from the saved prefs; both
        // return a copy or a fresh list.
        return realm != null ? new ArrayList<>(watchHistory) : readList("watch_history");
    }

    public List getRecentSeries() {
        return realm != null ? new ArrayList<>(watchedSeries) : readList("watched_series");
    }

    public void clearRecentMovies() {
        // Also clears the store's in-memory list, so a plain helper can reset what the store
        // shows. When no store exists yet, only the prefs change.
        writeList("watch_history", new ArrayList());
        if (instance != null) {
            instance.watchHistory.clear();
        }
    }

    public void clearRecentSeries() {
        writeList("watched_series", new ArrayList());
        if (instance != null) {
            instance.watchedSeries.clear();
        }
    }

    // ---------------------------------------------------------------- content store: saving

    /** Replaces the stored channels; the saved favourite and locked names are applied to them. */
    public void saveChannels(final List channels) {
        // The flags come from the saved name lists, so they survive a full reload of the channel
        // table. Matching is by exact name.
        final List<String> favorites = readList("favorite_channels");
        final List<String> locked = readList("locked_channels");
        for (Object o : channels) {
            EPGChannel channel = (EPGChannel) o;
            channel.setIs_favorite(favorites.contains(channel.getName()));
            channel.setIs_locked(locked.contains(channel.getName()));
        }
        // executeTransaction runs on the calling thread and blocks until it is done. The old table
        // is deleted and the new list inserted in one transaction, so readers never see a
        // half-replaced table. This needs the store role, because realm is null on a plain helper.
        realm.executeTransaction(r -> {
            r.delete(EPGChannel.class);
            r.insert(channels);
        });
    }

    /** Replaces the stored movies; the saved favourite names are applied to them. */
    public void saveMovies(final List movies) {
        // Movies and series share the "favorites" name list, so a movie and a series with the same
        // name get the same flag.
        final List<String> favorites = readList("favorites");
        for (Object o : movies) {
            MovieModel movie = (MovieModel) o;
            movie.setIs_favorite(favorites.contains(movie.getName()));
        }
        realm.executeTransaction(r -> {
            r.delete(MovieModel.class);
            r.insert(movies);
        });
    }

    /** Replaces the stored series; the saved favourite names are applied to them. */
    public void saveSeries(final List series) {
        final List<String> favorites = readList("favorites");
        for (Object o : series) {
            SeriesModel model = (SeriesModel) o;
            model.setIs_favorite(favorites.contains(model.getName()));
        }
        realm.executeTransaction(r -> {
            r.delete(SeriesModel.class);
            r.insert(series);
        });
    }

    // ---------------------------------------------------------------- content store: queries

    private static String[] toArray(List names) {
        // A null list gives an empty array. Each element goes through String.valueOf, so a null
        // element becomes "null".
        String[] array = new String[names == null ? 0 : names.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = String.valueOf(names.get(i));
        }
        return array;
    }

    /** Narrows a query to a category: the fixed ones by flag/list, the others by id (Xtream) or name (M3U). */
    private <E> RealmQuery<E> inCategory(RealmQuery<E> query, CategoryModel category, boolean m3u, List<String> recent) {
        String id = category == null ? "all_id" : category.getId();
        // A null category, a null id, "all_id" and "search_id" all leave the query unchanged;
        // getChannels applies the search text, not this method.
        if (id == null || id.equalsIgnoreCase("all_id") || id.equalsIgnoreCase("search_id")) {
            return query;
        }
        if (id.equalsIgnoreCase("fav_id")) {
            return query.equalTo("is_favorite", true);
        }
        if (id.equalsIgnoreCase("lock_id")) {
            return query.equalTo("is_locked", true);
        }
        if (id.equalsIgnoreCase("resume_id")) {
            // Recently watched matches names against the in-memory list the caller passes:
            // recentChannels, watchHistory or watchedSeries.
            return query.in("name", toArray(recent));
        }
        // Other categories match M3U items by category name and portal items by category id. For
        // example, an M3U category named "News" keeps the items whose category_name is "News".
        return m3u ? query.equalTo("category_name", category.getName()) : query.equalTo("category_id", id);
    }

    /** Sort codes: 0 panel order, 1 A-Z, 2 Z-A. */
    private static <E> RealmQuery<E> sorted(RealmQuery<E> query, int order) {
        // Any code other than 1 or 2, including 0, applies no sort.
        if (order == 1) {
            return query.sort("name", Sort.ASCENDING);
        }
        if (order == 2) {
            return query.sort("name", Sort.DESCENDING);
        }
        return query;
    }

    /** Live channels of a category whose name contains query; archiveOnly keeps catch-up channels. */
    public RealmResults getChannels(CategoryModel category, String query, boolean m3u, int order, boolean archiveOnly) {
        // The filters stack: category first, then a case-insensitive name search, then the
        // catch-up flag. The results are live and follow later Realm changes.
        RealmQuery<EPGChannel> q = inCategory(realm.where(EPGChannel.class), category, m3u, recentChannels);
        if (query != null && !query.isEmpty()) {
            q = q.contains("name", query, Case.INSENSITIVE);
        }
        if (archiveOnly) {
            q = q.equalTo("tv_archive", 1);
        }
        return sorted(q, order).findAll();
    }

    /** Channels with one of the given names (a group) whose name contains query. */
    public RealmResults searchInCategories(String query, List names) {
        // The name list selects a group's channels. Names must match exactly, while query matches
        // ignoring case.
        RealmQuery<EPGChannel> q = realm.where(EPGChannel.class).in("name", toArray(names));
        if (query != null && !query.isEmpty()) {
            q = q.contains("name", query, Case.INSENSITIVE);
        }
        return q.findAll();
    }

    public RealmResults getMovies(CategoryModel category, boolean m3u, int order) {
        // For the recently watched category, movies use watchHistory and series use watchedSeries.
        return sorted(inCategory(realm.where(MovieModel.class), category, m3u, watchHistory), order).findAll();
    }

    public RealmResults getSeries(CategoryModel category, boolean m3u, int order) {
        return sorted(inCategory(realm.where(SeriesModel.class), category, m3u, watchedSeries), order).findAll();
    }

    public MovieModel findMovieByName(String name) {
        // Returns the first match, or null when no movie has that name.
        return realm.where(MovieModel.class).equalTo("name", name).findFirst();
    }

    public MovieModel findMovieById(String streamId) {
        return realm.where(MovieModel.class).equalTo("stream_id", streamId).findFirst();
    }

    /** Seasons of an M3U series, built from its stored episodes by their season numbers. */
    public ArrayList<Season> getSeasons(String seriesName) {
        ArrayList<Season> seasons = new ArrayList<>();
        // An unknown series name yields an empty list.
        SeriesModel series = realm.where(SeriesModel.class).equalTo("name", seriesName).findFirst();
        if (series != null) {
            for (EpisodeModel episode : series.getEpisodes()) {
                Season season = SeriesDetailsFragment.findSeason(null, seasons, episode.getSeason());
                // The contains check keeps each Season object in the list only once, and seasons
                // are listed in the order they are first met. Each episode is appended to the
                // season that findSeason returned.
                if (!seasons.contains(season)) {
                    seasons.add(season);
                }
                season.getEpisodeModels().add(episode);
            }
        }
        return seasons;
    }

    public List getFavoriteChannels() {
        // The store reads the current Realm flags; a plain helper, which has no Realm, reads the
        // saved name list.
        if (realm == null) {
            return readList("favorite_channels");
        }
        ArrayList names = new ArrayList();
        for (EPGChannel c : realm.where(EPGChannel.class).equalTo("is_favorite", true).findAll()) {
            names.add(c.getName());
        }
        return names;
    }

    /** Names of the locked channels: from Realm for the store, from the saved list for the prefs helper. */
    public List getLockedChannels() {
        if (realm == null) {
            return readList("locked_channels");
        }
        ArrayList names = new ArrayList();
        for (EPGChannel c : realm.where(EPGChannel.class).equalTo("is_locked", true).findAll()) {
            names.add(c.getName());
        }
        return names;
    }

    /** Names of the favourite movies and series (the saved list for a prefs helper). */
    public List getFavorites() {
        if (realm == null) {
            // The store lists favourite movies first, then series, so a name used by both appears
            // twice.
            return readList("favorites");
        }
        ArrayList names = new ArrayList();
        for (MovieModel m : realm.where(MovieModel.class).equalTo("is_favorite", true).findAll()) {
            names.add(m.getName());
        }
        for (SeriesModel s : realm.where(SeriesModel.class).equalTo("is_favorite", true).findAll()) {
            names.add(s.getName());
        }
        return names;
    }

    public List getWatchHistory() {
        return realm == null ? readList("watch_history") : new ArrayList<>(watchHistory);
    }

    public List getWatchedSeries() {
        return realm == null ? readList("watched_series") : new ArrayList<>(watchedSeries);
    }

    public List getRecentChannels() {
        return realm == null ? readList("recent_channels") : new ArrayList<>(recentChannels);
    }

    public void clearRecentChannels() {
        // Clears this object's own list and saves it empty; on the store this also empties what
        // getRecentChannels returns.
        recentChannels.clear();
        writeList("recent_channels", recentChannels);
    }

    // ---------------------------------------------------------------- content store: changes

    private static void moveToFront(List<String> list, String name) {
        // Removes the first occurrence, then inserts at the head, so each name is kept once. For
        // example, ["A","B","C"] with "C" becomes ["C","A","B"], and a new name is simply
        // prepended. There is no length limit.
        list.remove(name);
        list.add(0, name);
    }

    public void setFavorite(final String movieName, final boolean favorite, final OnRefreshListener callback) {
        // The transaction runs on a Realm background thread. callback runs only on success and
        // must be non-null, because the method reference is bound when this call is made. Only the
        // Realm flag changes; the saved "favorites" list is not written here.
        realm.executeTransactionAsync(r -> {
            for (MovieModel m : r.where(MovieModel.class).equalTo("name", movieName).findAll()) {
                m.setIs_favorite(favorite);
            }
        }, callback::perform);
    }

    public void setSeriesFavorite(final String seriesName, final boolean favorite, final OnRefreshListener callback) {
        // Follows setFavorite's rules: it is asynchronous, callback runs on success only, and the
        // saved list is left untouched.
        realm.executeTransactionAsync(r -> {
            for (SeriesModel s : r.where(SeriesModel.class).equalTo("name", seriesName).findAll()) {
                s.setIs_favorite(favorite);
            }
        }, callback::perform);
    }

    public void addToWatchHistory(String movieName, OnRefreshListener callback) {
        // Unlike the favourite changes, this is synchronous: the list is reordered and saved, and
        // callback runs before the method returns.
        moveToFront(watchHistory, movieName);
        writeList("watch_history", watchHistory);
        callback.perform();
    }

    /** Saves the season/episode reached in a series; watched puts it on the watched list. */
    public void saveSeriesPosition(final String seriesName, boolean watched, final int season, final int episode,
                                   final OnRefreshListener callback) {
        // The watched list is saved at once, before the Realm write. It stays saved even if the
        // asynchronous transaction later fails, and in that case callback does not run.
        if (watched) {
            moveToFront(watchedSeries, seriesName);
            writeList("watched_series", watchedSeries);
        }
        realm.executeTransactionAsync(r -> {
            for (SeriesModel s : r.where(SeriesModel.class).equalTo("name", seriesName).findAll()) {
                s.setSeason_pos(season);
                s.setEpisode_pos(episode);
            }
        }, callback::perform);
    }

    /** Puts a channel on (or takes it off) the recently watched list, saves it, then runs done. */
    public void markChannel(String channelName, boolean recent, Runnable done) {
        if (recent) {
            moveToFront(recentChannels, channelName);
        } else {
            recentChannels.remove(channelName);
        }
        writeList("recent_channels", recentChannels);
        // done is optional, and it runs on the calling thread after the list is saved.
        if (done != null) {
            done.run();
        }
    }

    /** Marks a channel as watched (when recent) and tells the listener whether it is locked. */
    public void checkChannel(String channelName, boolean recent, ChannelUpdateListener listener) {
        // With recent false, the name is removed from the recent list. A channel missing from
        // Realm is reported as not locked.
        markChannel(channelName, recent, null);
        EPGChannel channel = realm.where(EPGChannel.class).equalTo("name", channelName).findFirst();
        listener.onChannelChecked(channel != null && channel.is_locked());
    }
}
