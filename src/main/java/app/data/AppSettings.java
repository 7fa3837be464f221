/*
 * Reads settings straight from the shared preferences file on every call, with no caching, so a
 * value saved elsewhere under the same file name is seen at once. getWords merges three sources
 * for the UI words, and isTv drives the layout choices. The remaining helpers build sort lists and
 * stream URLs.
 */
package app.data;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import obnefen.fourk.models.LanguageModel;
import obnefen.fourk.models.WordModels;

/** Static helpers over the "PREF" preferences: UI words, device kind, playlist, time format, URLs. */
public final class AppSettings {

    /**
     * The same file name as ChannelRepository.PREFS_NAME, so both classes read and write one
     * preferences file.
     */
    public static final String PREFS_NAME = "PREF";

    private AppSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The UI words in the chosen language (pref "language", else English): from the language list
     * saved under "language_model", else from assets/languages.json, else the built-in defaults.
     */
    public static WordModels getWords(Context context) {
        String code = prefs(context).getString("language", "en");
        List<LanguageModel> languages = null;
        Gson gson = new Gson();
        String saved = prefs(context).getString("language_model", null);
        try {
            if (saved != null && !saved.isEmpty()) {
                // A malformed saved list is ignored and the bundled asset is tried next, as it is
                // for a saved list that is empty.
                languages = gson.fromJson(saved, new TypeToken<List<LanguageModel>>() { }.getType());
            }
        } catch (RuntimeException ignored) {
        }
        if (languages == null || languages.isEmpty()) {
            try (InputStream is = context.getAssets().open("languages.json")) {
                languages = gson.fromJson(new InputStreamReader(is, StandardCharsets.UTF_8),
                        new TypeToken<List<LanguageModel>>() { }.getType());
            } catch (Exception ignored) {
            }
        }
        if (languages != null && !languages.isEmpty()) {
            LanguageModel english = null;
            for (LanguageModel language : languages) {
                // The first language whose code matches, ignoring case, and that has words wins at
                // once; a match without words is passed over. During the scan an English entry is
                // remembered, the last one when there are several.
                if (language.getCode() != null && language.getCode().equalsIgnoreCase(code) && language.getWords() != null) {
                    return language.getWords();
                }
                if ("en".equalsIgnoreCase(language.getCode())) {
                    english = language;
                }
            }
            // With no usable match, English is used, else the first language. If that entry has no
            // words, or no list could be loaded, a fresh WordModels is returned, so the result is
            // never null.
            LanguageModel fallback = english != null ? english : languages.get(0);
            if (fallback.getWords() != null) {
                return fallback.getWords();
            }
        }
        return new WordModels();
    }

    /**
     * TV layout: the device type chosen in the settings ("tv"/"amazon" vs "mobile"); before any
     * choice, a television UI mode or an Amazon device.
     */
    public static boolean isTv(Context context) {
        String type = prefs(context).getString("platform", "");
        // Any non-empty value other than "mobile" (case ignored) means TV, so "tv", "amazon" and
        // unknown values all give true. Only a missing or empty value falls back to the device
        // checks.
        if (type != null && !type.isEmpty()) {
            return !type.equalsIgnoreCase("mobile");
        }
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return AppConfig.isAmazonDevice() || (uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);
    }

    /** The search rows use the leanback (overlay) grid setup in the TV layout. */
    public static boolean useOverlayLayout(Context context) {
        return isTv(context);
    }

    /** The first-start option set: the TV one (46) in the TV layout, else the mobile one (12). */
    public static boolean useAlternateOption(Context context) {
        return isTv(context);
    }

    /** Index of the playlist last opened (pref "selected_playlist"). */
    public static int getSelectedPlaylist(Context context) {
        return prefs(context).getInt("selected_playlist", 0);
    }

    /** "hh:mm a" for time format 0 (12 h, the settings' first row), "HH:mm" for 1 (24 h). */
    public static String getTimeFormat(Context context) {
        // Only the value 1 selects the 24-hour pattern; 0, a missing value and any other number
        // give the 12-hour one.
        return prefs(context).getInt("time_format", 0) == 1 ? "HH:mm" : "hh:mm a";
    }

    /** The sort choices of the movie/series grids, in the order of the sort codes (0 default, 1 A-Z, 2 Z-A). */
    public static ArrayList getSortOrders(WordModels words) {
        // The list positions must match the sort codes, because ChannelRepository's sorting treats
        // 1 as ascending and 2 as descending by name.
        ArrayList orders = new ArrayList();
        orders.add(words.getString_default());
        orders.add(words.getSort_a_z());
        orders.add(words.getSort_z_a());
        return orders;
    }

    /** An Xtream link: http(s) URL carrying username= and password= parameters (get.php / player_api.php). */
    public static boolean isXtreamLink(String url) {
        if (url == null) {
            return false;
        }
        // Lower-casing first means the parameters match in any case. A non-http scheme or a
        // missing parameter gives false.
        String u = url.trim().toLowerCase();
        return (u.startsWith("http://") || u.startsWith("https://")) && u.contains("username=") && u.contains("password=");
    }

    /** Xtream movie stream: server/movie/user/pass/id.ext */
    public static String buildStreamUrl(String server, String user, String pass, String id, String ext) {
        return join(server, "movie", user, pass, id, ext);
    }

    /** Xtream series episode stream: server/series/user/pass/id.ext */
    public static String buildSeriesUrl(String server, String user, String pass, String id, String ext) {
        return join(server, "series", user, pass, id, ext);
    }

    private static String join(String server, String kind, String user, String pass, String id, String ext) {
        // A null server becomes empty, and only one trailing slash is removed. For example, server
        // "srv/", user "u", pass "p", id "7" and ext "mkv" build "srv/movie/u/p/7.mkv". The other
        // parts are joined as given, without encoding.
        String base = server == null ? "" : server;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/" + kind + "/" + user + "/" + pass + "/" + id + "." + ext;
    }
}
