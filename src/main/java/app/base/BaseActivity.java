/*
 * Runs the startup steps shared by its subclasses. onCreate reads the repository, the words and
 * the stored app info; proceed() sends an encoded device request, and onResult then stores the
 * answer and calls onAppInfoLoaded, retries, or opens LoginActivity. openPlaylist and
 * reloadPlaylist settle on a playlist link, loadFromPanel downloads and parses it on a worker
 * thread, and storeContent writes the result on the main thread before onPlaylistChecked reports
 * the outcome. The activation dialog's buttons come back through onContinue, onExit and onReload.
 */
package app.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.zalnevio.login.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.channels.ValueHolder;
import app.config.AppConfig;
import app.data.AppSettings;
import app.data.ChannelRepository;
import app.dialogs.ActivationDialog;
import app.network.ResponseHandler;
import core.PlaylistLoadListener;
import app.security.Codec;
import device.DeviceInfo;
import io.realm.Realm;
import network.ApiClient;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.AppInfoModel;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.DataRequestBody;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.EpisodeModel;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.SeriesModel;
import obnefen.fourk.models.WordModels;

/**
 * Base of SplashActivity and MainActivity. proceed() asks the maker's backend for this device's
 * app info (playlists, expiry) and hands it to onAppInfoLoaded; openPlaylist/reloadPlaylist load a
 * playlist's categories and streams from its panel (Xtream player_api.php, or a get.php M3U link)
 * into the content store and the prefs, then call onPlaylistChecked.
 */
public abstract class BaseActivity extends AppCompatActivity implements PlaylistLoadListener, ResponseHandler, SeriesDetailsHost {

    /** Backend path of the app-info request (relative to ApiClient's backend address). */
    public static String appInfoPath = "api/app_info";
    /** Request id of the app-info request. */
    public static final int APP_INFO_REQUEST = 100;
    /** How often a failed app-info request is retried before the stored app info is used. */
    public static final int MAX_RETRIES = 2;

    /**
     * Null when the repository held none; it is replaced on every successful answer.
     */
    public AppInfoModel appInfo;
    /**
     * Counts failed answers in a row; it is reset to 0 on success, after giving up, and by
     * onReload.
     */
    public int retryCount = 0;
    public ChannelRepository repository;
    public WordModels strings = new WordModels();
    /**
     * Set only by onExit, just before the activities close.
     */
    public boolean exiting = false;

    /** Playlist being loaded; reloadPlaylist loads it again. */
    public AppInfoModel.UrlModel currentPlaylist;

    /** Realm observer state (SubtitleSelectionListener.onChanged). */
    public Realm realm;
    public boolean skipUpdates = false;
    public List shownItems = new ArrayList();

    /**
     * Bound to the main looper; the playlist-load thread posts its progress stages and its result
     * through it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads of prefs and app info go through this instance; storeContent also uses the
        // ChannelRepository.getInstance store.
        this.repository = new ChannelRepository(this, 0);
        this.strings = AppSettings.getWords(this);
        // The app info of the last start (playlists, expiry, update link) until proceed() renews it.
        this.appInfo = this.repository.getAppInfo();
    }

    /** Shows the items an observed Realm result holds now. */
    public void showItems(List list) {
        this.shownItems = list;
    }

    // ---------------------------------------------------------------- backend: app info

    /**
     * Sends the app-info request for this device. The answer comes back through onResult.
     */
    public void proceed() {
        JSONObject object = new JSONObject();
        // If a put throws, the request still goes out with the fields added before it.
        try {
            object.put("mac_address", repository.getMacAddress());
            object.put("app_type", repository.getAppType());
            object.put("version", MyApp.version);
        } catch (Exception ignored) {
        }
        // onRequestPrepared receives the body before it is sent.
        DataRequestBody body = new DataRequestBody(Codec.encodeJson(object));
        onRequestPrepared(body);
        long timestamp = System.currentTimeMillis();
        String deviceId = DeviceInfo.getDeviceId(this);
        String deviceKey = AppConfig.deviceKey(this);
        // The six derived values follow the other backend requests of the app.
        String aesKeyEnc = Codec.encode(deviceId + timestamp + (timestamp * 2)).replaceAll("[\\n\\r]", "");
        String storeIvEnc = Codec.encode(deviceId + "___" + deviceKey).replaceAll("[\\n\\r]", "");
        String storeKeyEnc = Codec.encode(deviceId + "___" + deviceKey + "__" + timestamp).replaceAll("[\\n\\r]", "");
        String aesIvEnc = Codec.encode(deviceId + timestamp).replaceAll("[\\n\\r]", "");
        String xorIvdEnc = Codec.encode(deviceId).replaceAll("[\\n\\r]", "");
        String vectKey = Codec.hash(deviceId).replaceAll("[\\n\\r]", "");
        // The answer arrives later through onResult with APP_INFO_REQUEST as its id.
        ApiClient.sendRequest(this, APP_INFO_REQUEST, body, appInfoPath, aesKeyEnc, storeIvEnc, storeKeyEnc, aesIvEnc, xorIvdEnc, vectKey);
        // Runs right after the request is sent, not after its answer.
        onStartupReady();
    }

    /**
     * Answer of the backend. A refusal or failure is retried MAX_RETRIES times; then the app info
     * stored by an earlier start is used, and with none the device counts as not activated: the
     * login/activation screen opens.
     */
    @Override
    public void onResult(DataRequestBody response, int requestId) {
        // An answer that arrives while the activity is finishing is dropped, so it starts no retry
        // and no new screen.
        if (isFinishing()) {
            return;
        }
        AppInfoModel info = null;
        // An answer counts only when status and data are both non-null; a data payload that Gson
        // cannot parse leaves info null and counts as a failure.
        if (response != null && response.getStatus() != null && response.getData() != null) {
            try {
                info = new Gson().fromJson(response.getData(), AppInfoModel.class);
            } catch (Exception ignored) {
            }
        }
        if (info != null) {
            this.retryCount = 0;
            this.appInfo = info;
            // The app info is stored in the repository and in AppConfig before the hook runs, so
            // the hook sees the saved state.
            repository.savePlaylist(info);
            AppConfig.save(info, this);
            onAppInfoLoaded(info);
            return;
        }
        // With MAX_RETRIES at 2, the request goes out at most three times: the first send plus two
        // retries.
        if (this.retryCount < MAX_RETRIES) {
            this.retryCount++;
            proceed();
            return;
        }
        this.retryCount = 0;
        // Reached on the third failure in a row; finish() closes this screen so Back does not
        // return to it.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    // ---------------------------------------------------------------- panel: playlist content

    /**
     * Loads the given playlist from its panel, then calls onPlaylistChecked. Within the auto-update
     * period (update_period 0 every time, 1 one day, 2 two days since last_playlist_date) the stored
     * content of the same playlist is used as it is.
     */
    public void openPlaylist(AppInfoModel.UrlModel playlist) {
        this.currentPlaylist = playlist;
        String link = playlist == null ? null : playlist.getUrl();
        SharedPreferences prefs = repository.preferences;
        // Age in seconds since last_playlist_date; when that pref was never set it defaults to 0,
        // so the age is the whole epoch time and never falls inside a period.
        long age = System.currentTimeMillis() / 1000 - prefs.getLong("last_playlist_date", 0L);
        // The limit is update_period days in seconds. With period 1 the limit is 86400, so content
        // of the same link stored an hour ago is reused. With period 0 the limit is 0, and since
        // no age is below it the playlist is always downloaded. Stored channels must also exist.
        if (link != null && link.equals(prefs.getString("playlist_link", null)) && age < prefs.getInt("update_period", 0) * 86400L
                && !ChannelRepository.getInstance(this).realm.where(EPGChannel.class).findAll().isEmpty()) {
            onPlaylistChecked(true);
            return;
        }
        // A null link is passed on as well; loadFromPanel then reports failure.
        loadFromPanel(link, false);
    }

    /** Loads the current playlist (or the stored panel login) again, then onPlaylistChecked. */
    public void reloadPlaylist() {
        // With no playlist opened yet, the saved choice is taken from the app info.
        if (this.currentPlaylist == null && this.appInfo != null && this.appInfo.getResult() != null
                && !this.appInfo.getResult().isEmpty()) {
            int index = AppSettings.getSelectedPlaylist(this);
            // An index outside the list falls back to the first playlist: a saved 3 with two
            // playlists gives 0.
            this.currentPlaylist = this.appInfo.getResult().get(index >= 0 && index < this.appInfo.getResult().size() ? index : 0);
        }
        String link = this.currentPlaylist != null ? this.currentPlaylist.getUrl() : null;
        if (link == null) {
            SharedPreferences prefs = repository.preferences;
            String server = prefs.getString("server_url", "");
            String user = prefs.getString("user_name", "");
            String pass = prefs.getString("password", "");
            // An empty server leaves the link null, and the reload then reports failure.
            if (!server.isEmpty()) {
                link = server + (server.endsWith("/") ? "" : "/") + "get.php?username=" + Uri.encode(user)
                        + "&password=" + Uri.encode(pass) + "&type=m3u_plus&output=ts";
            }
        }
        loadFromPanel(link, true);
    }

    /** Content read from a panel, stored on the main thread. */
    public static final class PanelContent {
        public String server, user, pass;
        /**
         * True when the content came from parseM3u, false when it came from player_api.php.
         */
        public boolean m3u;
        public List liveCategories, movieCategories, seriesCategories, channels, movies, series;
    }

    /**
     * Runs the download off the main thread; storing and the hook run on the main thread. A link
     * that cannot be read, or a panel that refuses the login, gives onPlaylistChecked(false).
     */
    public void loadFromPanel(final String link, final boolean reload) {
        // Network access is not allowed on Android's main thread, so the download and parsing run
        // on this named worker.
        new Thread(() -> {
            PanelContent content;
            try {
                // Any exception, from the network or from parsing, becomes a null result, which
                // means failure.
                content = link == null ? null : fetchPlaylist(link);
            } catch (Exception e) {
                content = null;
            }
            final PanelContent result = content;
            // Storing touches the content store and prefs, and the hook may touch views, so both
            // run on the main thread.
            mainHandler.post(() -> {
                if (isFinishing()) {
                    return;
                }
                if (result != null) {
                    // The link is saved only after a successful load; openPlaylist compares it on
                    // the next start.
                    repository.preferences.edit().putString("playlist_link", link).apply();
                    storeContent(result.server, result.user, result.pass, result.m3u, result.liveCategories,
                            result.movieCategories, result.seriesCategories, result.channels, result.movies, result.series);
                }
                // Called on failure too, with false, so the caller always gets an answer.
                onPlaylistChecked(result != null);
            });
        }, "playlist-load").start();
    }

    /**
     * Packs the values into a PanelContent; the lists are kept as the same references, not copied.
     */
    public static PanelContent content(String server, String user, String pass, boolean m3u, List liveCategories,
                                       List movieCategories, List seriesCategories, List channels, List movies, List series) {
        PanelContent content = new PanelContent();
        content.server = server;
        content.user = user;
        content.pass = pass;
        content.m3u = m3u;
        content.liveCategories = liveCategories;
        content.movieCategories = movieCategories;
        content.seriesCategories = seriesCategories;
        content.channels = channels;
        content.movies = movies;
        content.series = series;
        return content;
    }

    /**
     * An Xtream link (with username and password) is read through player_api.php; if the panel has
     * no API, its get.php M3U is read instead; any other link, or a playlist of type "m3u", is read
     * as an M3U file. The stages (channels, movies, series) go to the progress dialog of a reload.
     */
    public PanelContent fetchPlaylist(String link) throws Exception {
        Uri uri = Uri.parse(link);
        String user = uri.getQueryParameter("username");
        String pass = uri.getQueryParameter("password");
        String server = uri.getScheme() + "://" + uri.getAuthority();
        AppInfoModel.UrlModel playlist = this.currentPlaylist;
        // Only a current playlist of type m3u whose own url is being read skips the player_api.php
        // attempt.
        boolean m3uOnly = playlist != null && "m3u".equalsIgnoreCase(playlist.getType()) && link.equals(playlist.getUrl());
        stage("Cargando canales...");
        if (user != null && pass != null && !m3uOnly) {
            String api = server + "/player_api.php?username=" + Uri.encode(user) + "&password=" + Uri.encode(pass);
            JSONObject login = null;
            try {
                // A network error or a non-JSON answer leaves login null, and loading falls
                // through to the get.php M3U.
                login = new JSONObject(httpGet(api));
            } catch (Exception ignored) {
            }
            if (login != null && login.has("user_info")) {
                JSONObject userInfo = login.getJSONObject("user_info");
                // auth 0 is a refusal and returns null, which reports failure; a missing auth
                // field defaults to 1 and counts as accepted.
                if (userInfo.optInt("auth", 1) == 0) {
                    return null;
                }
                // The account dialog (AccountInfoDialog) shows this login: user, connections, expiry.
                repository.preferences.edit().putString("login_models", userInfo.toString()).apply();
                // An answer that is not a JSON array yields an empty list, but a failed request
                // throws and fails the whole load.
                List live = parseList(httpGet(api + "&action=get_live_categories"), CategoryModel.class);
                List channels = parseList(httpGet(api + "&action=get_live_streams"), EPGChannel.class);
                stage("Cargando peliculas...");
                List movieCats = parseList(httpGet(api + "&action=get_vod_categories"), CategoryModel.class);
                List movies = parseList(httpGet(api + "&action=get_vod_streams"), MovieModel.class);
                stage("Cargando series...");
                List seriesCats = parseList(httpGet(api + "&action=get_series_categories"), CategoryModel.class);
                List series = parseList(httpGet(api + "&action=get_series"), SeriesModel.class);
                return content(server, user, pass, false, live, movieCats, seriesCats, channels, movies, series);
            }
            if (!m3uOnly) {
                // When the panel has no API, the link is rebuilt to point at the panel's get.php
                // with the same login.
                link = server + "/get.php?username=" + Uri.encode(user) + "&password=" + Uri.encode(pass) + "&type=m3u_plus&output=ts";
            }
        }
        // One download holds all three kinds; the two stages that follow only advance the dialog,
        // as parseM3u sorts everything in one pass.
        String text = httpGet(link);
        stage("Cargando peliculas...");
        stage("Cargando series...");
        return parseM3u(text, server, user == null ? "" : user, pass == null ? "" : pass);
    }

    /** Shows a loading stage in the progress dialog (UpdateProgress) from the loading thread. */
    public void stage(final String text) {
        // UpdateProgress is touched only on the main thread, so this method can be called from the
        // loading thread.
        mainHandler.post(() -> com.welrovan.UpdateProgress.stage(text));
    }

    /**
     * Reads an M3U list: each #EXTINF entry lands in its group-title category: a /movie/ link is a
     * movie, a /series/ link an episode of the series its name starts with ("Name S01 E02"), any
     * other link a live channel.
     */
    public PanelContent parseM3u(String text, String server, String user, String pass) {
        // Text must start with #EXTM3U once trimmed; anything else returns null, which means
        // failure.
        if (text == null || !text.trim().startsWith("#EXTM3U")) {
            return null;
        }
        Gson gson = new Gson();
        // LinkedHashMaps keep groups in first-seen order, which sets both the category order and
        // the 1-based ids.
        Map<String, CategoryModel> categories = new LinkedHashMap<>();
        Map<String, CategoryModel> movieCategories = new LinkedHashMap<>();
        Map<String, CategoryModel> seriesCategories = new LinkedHashMap<>();
        Map<String, Object> seriesByName = new LinkedHashMap<>();
        List channels = new ArrayList();
        List movies = new ArrayList();
        // Holds the latest #EXTINF line until the URL line after it uses it. A URL line with no
        // #EXTINF before it is skipped, and a second #EXTINF replaces an unused first one.
        String info = null;
        int number = 0;
        for (String line : text.split("\\r?\\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF")) {
                info = line;
            } else if (!line.isEmpty() && !line.startsWith("#") && info != null) {
                String group = attribute(info, "group-title");
                if (group == null || group.isEmpty()) {
                    group = "Uncategorized";
                }
                // The name is the text after the last comma: '#EXTINF:-1
                // group-title="News",Channel One' gives "Channel One".
                String name = info.substring(info.lastIndexOf(',') + 1).trim();
                String path = Uri.parse(line).getPath() == null ? "" : Uri.parse(line).getPath();
                if (path.startsWith("/movie/") || path.startsWith("/series/")) {
                    boolean isMovie = path.startsWith("/movie/");
                    Map<String, CategoryModel> section = isMovie ? movieCategories : seriesCategories;
                    if (!section.containsKey(group)) {
                        JSONObject cat = new JSONObject();
                        // The m and s prefixes keep movie and series ids apart from the plain
                        // numbers of live groups: the first movie group is "m1" and the first
                        // series group "s1".
                        put(cat, "category_id", (isMovie ? "m" : "s") + (section.size() + 1));
                        put(cat, "category_name", group);
                        section.put(group, gson.fromJson(cat.toString(), CategoryModel.class));
                    }
                    // The id is the last path segment without its extension: "/movie/u/p/123.mkv"
                    // gives "123".
                    String id = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.[^.]*$", "");
                    JSONObject item = new JSONObject();
                    put(item, "category_id", section.get(group).getId());
                    put(item, "category_name", group);
                    put(item, "stream_icon", attribute(info, "tvg-logo"));
                    if (isMovie) {
                        put(item, "name", name);
                        put(item, "stream_id", id);
                        // The extension after the last dot of the path, "mkv" here; with no dot it
                        // is "".
                        put(item, "container_extension", path.contains(".") ? path.substring(path.lastIndexOf('.') + 1) : "");
                        put(item, "url", line);
                        movies.add(gson.fromJson(item.toString(), MovieModel.class));
                    } else {
                        // Drops a case-insensitive season/episode tail: "Show S01 E02 Pilot" gives
                        // "Show", so all of its episodes share one series.
                        String seriesName = name.replaceFirst("(?i)\\s+S\\d+\\s*E\\d+.*$", "").trim();
                        if (!seriesByName.containsKey(seriesName)) {
                            put(item, "name", seriesName);
                            // Series ids are 1-based in first-seen order; the first episode's
                            // category, logo and cover describe the series.
                            put(item, "series_id", String.valueOf(seriesByName.size() + 1));
                            put(item, "cover", attribute(info, "tvg-logo"));
                            seriesByName.put(seriesName, gson.fromJson(item.toString(), SeriesModel.class));
                        }
                        Matcher seasonNumber = Pattern.compile("(?i)\\sS(\\d+)\\s*E\\d+").matcher(name);
                        JSONObject episode = new JSONObject();
                        put(episode, "id", id);
                        put(episode, "title", name);
                        // A whitespace must come before the S: "Show S03E07" gives season "3",
                        // because parseInt drops the leading zero, and a name with no match gets
                        // season "1".
                        put(episode, "season", seasonNumber.find() ? String.valueOf(Integer.parseInt(seasonNumber.group(1))) : "1");
                        put(episode, "container_extension", path.contains(".") ? path.substring(path.lastIndexOf('.') + 1) : "");
                        put(episode, "url", line);
                        ((SeriesModel) seriesByName.get(seriesName)).getEpisodes().add(gson.fromJson(episode.toString(), EpisodeModel.class));
                    }
                    // Clearing info makes the next URL line need its own #EXTINF; continue keeps
                    // the entry out of the live channels.
                    info = null;
                    continue;
                }
                if (!categories.containsKey(group)) {
                    JSONObject cat = new JSONObject();
                    put(cat, "category_id", String.valueOf(categories.size() + 1));
                    put(cat, "category_name", group);
                    categories.put(group, gson.fromJson(cat.toString(), CategoryModel.class));
                }
                // Counts live channels only, from 1; the same number serves as num and stream_id.
                number++;
                JSONObject channel = new JSONObject();
                put(channel, "num", number);
                put(channel, "name", name);
                put(channel, "stream_id", String.valueOf(number));
                put(channel, "stream_icon", attribute(info, "tvg-logo"));
                // org.json's put removes the key when the value is null, so a missing tvg-id or
                // tvg-logo leaves that field out of the JSON.
                put(channel, "epg_channel_id", attribute(info, "tvg-id"));
                put(channel, "category_id", categories.get(group).getId());
                put(channel, "category_name", group);
                put(channel, "url", line);
                channels.add(gson.fromJson(channel.toString(), EPGChannel.class));
                info = null;
            }
        }
        // A list with no usable entry of any kind counts as a failure.
        if (channels.isEmpty() && movies.isEmpty() && seriesByName.isEmpty()) {
            return null;
        }
        return content(server, user, pass, true, new ArrayList(categories.values()), new ArrayList(movieCategories.values()),
                new ArrayList(seriesCategories.values()), channels, movies, new ArrayList(seriesByName.values()));
    }

    /** Stores the panel login in the prefs and the content in the content store. */
    public void storeContent(String server, String user, String pass, boolean m3u, List liveCategories,
                             List movieCategories, List seriesCategories, List channels, List movies, List series) {
        // The login is written with apply(), which writes to disk asynchronously; later reads of
        // the prefs already see the new values.
        SharedPreferences.Editor editor = repository.preferences.edit();
        editor.putString("server_url", server);
        editor.putString("user_name", user);
        editor.putString("password", pass);
        editor.apply();
        // The categories go both to this repository and to CategoryStore, and the streams to the
        // ChannelRepository.getInstance store.
        repository.setM3u(m3u);
        repository.setLiveCategories(liveCategories);
        repository.setMovieCategories(movieCategories);
        repository.setSeriesCategories(seriesCategories);
        ChannelRepository store = ChannelRepository.getInstance(this);
        store.saveChannels(channels);
        store.saveMovies(movies);
        store.saveSeries(series);
        CategoryStore.setLiveCategories(this, liveCategories);
        CategoryStore.setMovieCategories(this, movieCategories);
        CategoryStore.setSeriesCategories(this, seriesCategories);
    }

    /**
     * Returns whatever was parsed before an error: an answer that is not an array, such as an
     * error object, gives an empty list.
     */
    public static List parseList(String json, Class type) {
        List list = new ArrayList();
        Gson gson = new Gson();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(gson.fromJson(array.get(i).toString(), type));
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    /**
     * Swallows the JSONException that org.json throws for values such as NaN, so building an entry
     * never stops the parse.
     */
    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (Exception ignored) {
        }
    }

    /**
     * For 'tvg-logo="a.png" group-title="X"' and the name "tvg-logo", the value starts after the
     * opening quote and runs to the next quote, giving "a.png". A missing attribute or an unclosed
     * quote gives null.
     */
    public static String attribute(String info, String name) {
        int start = info.indexOf(name + "=\"");
        if (start < 0) {
            return null;
        }
        start += name.length() + 2;
        int end = info.indexOf('"', start);
        return end < 0 ? null : info.substring(start, end);
    }

    public static String httpGet(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // A connect that takes over 15 s, or a wait of over 30 s for data, throws
        // SocketTimeoutException, which fails the load.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // For an HTTP error status, getInputStream throws an IOException, so error pages are never
        // parsed as content.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    // ---------------------------------------------------------------- activation/notice dialog

    /**
     * Shows the activation dialog: title, header text and the number of playlists (-1 = the
     * device is not activated). Its buttons come back to onContinue, onExit and onReload.
     */
    public void showNotice(String title, int count, String header) {
        FragmentManager fm = getSupportFragmentManager();
        // A dialog already shown under this tag is removed first, so two activation dialogs never
        // stack; commitAllowingStateLoss lets this happen even after the state has been saved.
        Fragment prev = fm.findFragmentByTag("fragment_activation");
        if (prev != null) {
            fm.beginTransaction().remove(prev).commitAllowingStateLoss();
        }
        ActivationDialog dialog = new ActivationDialog();
        dialog.context = this;
        dialog.titleText = title;
        dialog.headerText = header;
        // Only a count of -1 selects mode -1; every other count, 0 included, gives mode 0.
        dialog.mode = count == -1 ? -1 : 0;
        // Only count and payload of this holder are read (ActivationButtonListener).
        dialog.state = new ValueHolder(count, 20, this);
        dialog.show(fm, "fragment_activation");
    }

    /** "Continue": open the chosen playlist, or the playlist screen when there is none. */
    public void onContinue() {
        // Needs app info with at least one playlist; otherwise the playlist screen opens.
        if (this.appInfo != null && this.appInfo.getResult() != null && !this.appInfo.getResult().isEmpty()) {
            openSelectedPlaylist();
        } else {
            Intent intent = new Intent(this, obnefen.fourk.pages.playlist.PlaylistActivity.class);
            startActivity(intent);
            // finish() keeps Back from returning to this screen.
            finish();
        }
    }

    /** "Exit": leaves the app. */
    public void onExit() {
        this.exiting = true;
        // Closes this activity and those below it in the task that share its affinity.
        finishAffinity();
    }

    /** "Reload": asks the backend again. */
    public void onReload() {
        // Resetting the counter gives the new request the full retry budget again.
        this.retryCount = 0;
        proceed();
    }
}
