/*
 * Keeps the app's category state in static fields and publishes filtered category lists to MyApp.
 * Each set method first puts the section's fixed categories in front, then reloads that section's
 * hidden ids from SharedPreferences under a key ending in the profile key, then filters. The
 * hidden list must be read before filtering, because filter reads that field. The hide methods
 * replace the hidden list in memory and filter the repository's stored list again. Filtering also
 * adds adult-named ids to adultCategoryIds and to the section's locked set, so isCategoryLocked
 * reports those only after a set or hide call has run.
 */
package app.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.data.ChannelRepository;
import base.ContentType;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.CategoryModel;

/**
 * Static category state: the visible category lists (put into MyApp), hidden, locked and adult
 * categories; and the subtitle service account and backend paths.
 */
public final class CategoryStore {

    /** Account of the subtitle service; MainActivity posts it to apiPath to get a subtitle token. */
    public static String username = "";
    public static String password = "";
    /** Login path of the subtitle service (relative to its host) and the key sent with the login. */
    public static String apiPath = "api/v1/login";
    public static String authToken = "";
    /** Key and user agent of the subtitle service's download requests. */
    public static String subtitleApiKey = "";
    public static String subtitleUserAgent = "";
    /** Backend paths (relative to the backend host): playlist registration and parental PIN change. */
    public static String registerUrl = "api/playlist_register";
    public static String parentControlPath = "api/parent_control";

    /** Categories where favourite/lock changes and per-channel locks do not apply. */
    public static List<String> specialCategoryIds = new ArrayList<>(Arrays.asList("resume_id", "fav_id"));
    /** Ids of categories whose name marks adult content (xxx, porn, adult). */
    public static Set<String> adultCategoryIds = new HashSet<>();
    /** Categories that need the PIN before their content shows. */
    public static Set<String> lockedLiveCategories = new HashSet<>();
    public static Set<String> lockedMovieCategories = new HashSet<>();
    public static Set<String> lockedSeriesCategories = new HashSet<>();
    /** Categories the user chose to hide. */
    public static List<String> hiddenLiveCategories = new ArrayList<>();
    public static List<String> hiddenVodCategories = new ArrayList<>();
    public static List<String> hiddenSeriesCategories = new ArrayList<>();

    /**
     * Every member is static, and the private constructor keeps the class from being instantiated.
     */
    private CategoryStore() {
    }

    /**
     * Matches substrings anywhere in the name, ignoring case: "Adult Movies" lowers to "adult
     * movies", which contains "adult", so the result is true; null gives false.
     */
    public static boolean isAdultName(String name) {
        if (name == null) {
            return false;
        }
        String n = name.toLowerCase();
        return n.contains("xxx") || n.contains("porn") || n.contains("adult");
    }

    /** A category is locked when it is an adult one or one marked locked. */
    public static boolean isCategoryLocked(ChannelRepository prefs, String categoryId, String categoryName) {
        // Of the three locked sets, only lockedLiveCategories is checked here. A null id skips the
        // set lookups and leaves only the name check.
        if (categoryId != null && (adultCategoryIds.contains(categoryId) || lockedLiveCategories.contains(categoryId))) {
            return true;
        }
        return isAdultName(categoryName);
    }

    public static void setLiveCategories(Context context, List list) {
        list = withFixed(context, ContentType.CHANNELS, list);
        // Reloaded before showLiveCategories runs, since the filter reads this field and not a
        // parameter.
        hiddenLiveCategories = readHidden(context, "invisible_live_categories");
        showLiveCategories(list);
    }

    public static void setMovieCategories(Context context, List list) {
        list = withFixed(context, ContentType.MOVIES, list);
        hiddenVodCategories = readHidden(context, "invisible_vod_categories");
        // Adult-named categories met here also land in lockedMovieCategories as a side effect of
        // filter.
        MyApp.movieCategories = filter(list, hiddenVodCategories, lockedMovieCategories);
    }

    public static void setSeriesCategories(Context context, List list) {
        list = withFixed(context, ContentType.SERIES, list);
        hiddenSeriesCategories = readHidden(context, "invisible_series_categories");
        MyApp.seriesCategories = filter(list, hiddenSeriesCategories, lockedSeriesCategories);
    }

    public static void hideLiveCategories(Context context, List<String> ids) {
        // The ids are copied, so later changes to the caller's list do not reach the filter. Only
        // memory changes here and nothing is written to preferences. The list filtered is the
        // repository's stored live list, not the one last passed to setLiveCategories.
        hiddenLiveCategories = new ArrayList<>(ids);
        showLiveCategories(new ChannelRepository(context, 0).getLiveCategories());
    }

    /** The live list without the hidden categories, also as the catch-up and search lookup lists. */
    private static void showLiveCategories(List list) {
        MyApp.liveCategories = filter(list, hiddenLiveCategories, lockedLiveCategories);
        // catchUpCategories gets its own copy, while categories points at the same list object as
        // liveCategories, so changes through one show in the other.
        MyApp.catchUpCategories = new ArrayList(MyApp.liveCategories);
        MyApp.categories = MyApp.liveCategories;
    }

    public static void hideVodCategories(Context context, List<String> ids) {
        hiddenVodCategories = new ArrayList<>(ids);
        MyApp.movieCategories = filter(new ChannelRepository(context, 0).getVodCategories(), hiddenVodCategories, lockedMovieCategories);
    }

    public static void hideSeriesCategories(Context context, List<String> ids) {
        hiddenSeriesCategories = new ArrayList<>(ids);
        MyApp.seriesCategories = filter(new ChannelRepository(context, 0).getSeriesCategories(), hiddenSeriesCategories, lockedSeriesCategories);
    }

    /** Persists the recently watched ("marked") channel names. */
    public static void saveMarkedChannels(Context context, List marked) {
        ChannelRepository prefs = new ChannelRepository(context, 0);
        // The profile-key suffix keeps a separate list per profile; apply() writes to disk
        // asynchronously.
        prefs.preferences.edit().putString("recent_channels" + prefs.profileKey(), prefs.gson.toJson(marked)).apply();
    }

    /** A panel list gets the section's fixed categories in front (a list that has them is kept). */
    private static List withFixed(Context context, ContentType type, List list) {
        // A list whose first element has the id "resume_id" is taken to carry the fixed categories
        // already and is returned as is, so filtering again never adds them twice. Elements are
        // cast to CategoryModel, so any other element type throws ClassCastException.
        if (list != null && !list.isEmpty() && "resume_id".equals(((CategoryModel) list.get(0)).getId())) {
            return list;
        }
        return new ChannelRepository(context, 0).withFixedCategories(type, list);
    }

    private static List<String> readHidden(Context context, String key) {
        ChannelRepository prefs = new ChannelRepository(context, 0);
        // Uses the same profile-suffixed key scheme as saveMarkedChannels. A missing key gives an
        // empty list.
        String json = prefs.preferences.getString(key + prefs.profileKey(), null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            // Malformed JSON throws a RuntimeException and the JSON literal null yields null; both
            // become an empty list, so a corrupt entry leaves every category shown.
            List<String> ids = new Gson().fromJson(json, new TypeToken<List<String>>() { }.getType());
            return ids == null ? new ArrayList<>() : ids;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** The list without hidden categories; adult ones are recorded as adult and locked. */
    private static ArrayList filter(List list, List<String> hidden, Set<String> locked) {
        ArrayList result = new ArrayList();
        if (list == null) {
            return result;
        }
        for (Object o : list) {
            CategoryModel category = (CategoryModel) o;
            // Categories with a null id are never hidden and never recorded as adult, but they are
            // still kept in the result.
            if (category.getId() != null && hidden.contains(category.getId())) {
                continue;
            }
            if (isAdultName(category.getName()) && category.getId() != null) {
                // Nothing in this class removes an id from these sets, so once an id is recorded
                // it stays adult and locked.
                adultCategoryIds.add(category.getId());
                locked.add(category.getId());
            }
            result.add(category);
        }
        return result;
    }
}
