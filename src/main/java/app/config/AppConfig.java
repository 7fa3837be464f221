/*
 * Static helpers shared across screens. init records the device kind once. The other helpers
 * answer update and expiry questions from the backend's AppInfoModel, look up category names in
 * MyApp's static lists, format EPG text, times and track labels, and find and launch outside apps.
 * Only tvOnly depends on call order; every other helper reads its inputs afresh on each call.
 */
package app.config;

import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.data.AppSettings;
import app.players.ResourceEntry;
import device.DeviceInfo;
import obnefen.fourk.R;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.AppInfoModel;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.TrackInfoObj;

/** Static device/config helpers: device kind, update and expiry checks, players, text formatting. */
public final class AppConfig {

    /** The external players the app knows, in the order they are tried. */
    public static ResourceEntry[] players = {
            new ResourceEntry("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"),
            new ResourceEntry("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"),
    };

    /**
     * findVlc checks these two names and returns them together as one ResourceEntry.
     */
    public static final String VLC_PACKAGE = "org.videolan.vlc";
    public static final String VLC_ACTIVITY = "org.videolan.vlc.gui.video.VideoPlayerActivity";

    /**
     * Set by init. The application context is preferred, so this static field holds no activity.
     */
    private static Context appContext;
    /**
     * Stays false until init runs, so isTvOnly reports a non-TV device before that.
     */
    private static boolean tvOnly;

    private AppConfig() {
    }

    /** Remembers the application context and whether the device is a TV without touch screen. */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        UiModeManager uiModeManager = (UiModeManager) appContext.getSystemService(Context.UI_MODE_SERVICE);
        boolean television = uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        PackageManager pm = appContext.getPackageManager();
        boolean touch = pm != null && pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
        // The device counts as TV-only when its UI mode is television or isAmazonDevice is true,
        // and it also lacks the touchscreen feature. For example, a television-mode device that
        // reports a touchscreen is not TV-only.
        tvOnly = (television || isAmazonDevice()) && !touch;
    }

    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** A TV box without touch screen: the "Mobile" device type is not offered. */
    public static boolean isTvOnly() {
        return tvOnly;
    }

    /** The backend's default playlist (id "0") may be opened directly only on Amazon devices. */
    public static boolean allowsDefaultPlaylist() {
        return isAmazonDevice();
    }

    /** The backend sends an APK link when a newer version is available. */
    public static boolean hasUpdate(AppInfoModel appInfo) {
        // A link that holds only spaces counts as no update, as do a null appInfo and a null link.
        return appInfo != null && appInfo.getApk_link() != null && !appInfo.getApk_link().trim().isEmpty();
    }

    /** Paid devices (is_trial 2) get no "subscription expires soon" warning (guess from the flag). */
    public static boolean skipsExpiryCheck(AppInfoModel appInfo) {
        // Only the value 2 skips the check; a null appInfo and every other value keep it.
        return appInfo != null && appInfo.getIs_trial() == 2;
    }

    /** Payment offers are hidden on Amazon devices. */
    public static boolean isPaymentHidden() {
        return isAmazonDevice();
    }

    /** Keeps the app info last received (after a playlist change) for the running app. */
    public static void save(AppInfoModel appInfo, Context context) {
        // When getInstance yields no application object, the info is kept nowhere.
        MyApp app = MyApp.getInstance(context);
        if (app != null) {
            app.appInfo = appInfo;
        }
    }

    public static String deviceKey(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    public static String resolveMovieCategory(String categoryId) {
        return findCategoryName(MyApp.movieCategories, categoryId);
    }

    public static String resolveSeriesCategory(String categoryId) {
        return findCategoryName(MyApp.seriesCategories, categoryId);
    }

    private static String findCategoryName(List categories, String categoryId) {
        // Returns the name of the first category whose id equals categoryId exactly, case
        // included. A null list, a null id or no match all give an empty string, so callers never
        // get null.
        if (categories != null && categoryId != null) {
            for (Object o : categories) {
                CategoryModel category = (CategoryModel) o;
                if (categoryId.equals(category.getId())) {
                    return category.getName();
                }
            }
        }
        return "";
    }

    /** EPG texts of Xtream portals come base64-encoded; anything that does not decode is kept. */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        // The text is decoded only when its trimmed form is non-empty, has a length that is a
        // multiple of 4, and holds only base64 letters, digits, plus and slash with at most two
        // trailing equals signs. For example, "abc" (length 3) and "ab c" (a space) come back
        // unchanged and untrimmed, while any other text that passes, such as "abcd", is decoded.
        if (trimmed.isEmpty() || trimmed.length() % 4 != 0 || !trimmed.matches("[A-Za-z0-9+/]+={0,2}")) {
            return text;
        }
        try {
            return new String(Base64.decode(trimmed, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** A time of day in the user's time format, shifted by the portal time offset. */
    public static String formatTime(long millis, Context context) {
        // MyApp.timeOffset is added to millis before formatting, and the pattern comes from
        // AppSettings.getTimeFormat, so one instant shows as 12- or 24-hour text depending on the
        // saved setting. A new SimpleDateFormat is made for each call because that class is not
        // thread-safe.
        return new SimpleDateFormat(AppSettings.getTimeFormat(context), Locale.getDefault())
                .format(new Date(millis + MyApp.timeOffset));
    }

    /** An EPG date "yyyy-MM-dd HH:mm:ss"; the current time when it cannot be read. */
    public static Date parseDate(String text) {
        try {
            // Parsing uses the device's default time zone. A null or unreadable string makes the
            // parser throw, and the current time is then returned instead of null.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(text);
        } catch (Exception e) {
            return new Date();
        }
    }

    /** The lines of the track picker: the track's language name, plus its label when it has one. */
    public static ArrayList buildTrackLabels(List tracks) {
        ArrayList labels = new ArrayList();
        for (Object o : tracks) {
            if (o instanceof TrackInfoObj) {
                TrackInfoObj track = (TrackInfoObj) o;
                // A null name becomes empty. The label is added in parentheses only when it is
                // non-empty and differs from the name. For example, name "English" with label
                // "Commentary" gives "English (Commentary)", while label "English" gives just
                // "English".
                String name = track.getName() == null ? "" : track.getName();
                String label = track.getLabel();
                labels.add(label == null || label.isEmpty() || label.equals(name) ? name : name + " (" + label + ")");
            } else {
                labels.add(String.valueOf(o));
            }
        }
        return labels;
    }

    public static String getLanguageName(String code) {
        if (code == null || code.isEmpty()) {
            return "";
        }
        // getDisplayLanguage gives the name in the device's language; for example, "de" gives
        // "German" on an English device. An empty result falls back to the code itself.
        String name = new Locale(code).getDisplayLanguage();
        return name.isEmpty() ? code : name;
    }

    /** Aspect ratio choices; the index order is the one the players' switch statements use. */
    public static List aspectRatioNames() {
        // Returns a new mutable list on each call, so callers may change it freely.
        return new ArrayList(Arrays.asList("Fill", "Fit", "16:9", "16:10", "4:3", "3:2"));
    }

    public static String formatSeasons(int count) {
        return count == 1 ? "1 Season" : count + " Seasons";
    }

    /** The MPAA rating badge; every rating uses the placeholder badge until real art exists. */
    public static int getMpaaIcon(String rating) {
        return R.drawable.mpaa_placeholder;
    }

    /** VLC, when installed; null otherwise. */
    public static ResourceEntry findVlc(Context context) {
        return isInstalled(context, VLC_PACKAGE) ? new ResourceEntry(VLC_PACKAGE, VLC_ACTIVITY) : null;
    }

    /** The first installed player of players; null when none is. */
    public static ResourceEntry findExternalPlayer(Context context) {
        for (ResourceEntry player : players) {
            // The order of players decides the choice: the first installed entry wins, and later
            // entries are not checked.
            if (isInstalled(context, player.packageName)) {
                return player;
            }
        }
        return null;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws for a package that is not installed, and any exception here
            // counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens a YouTube trailer id in the YouTube app, else in the browser. */
    public static void openTrailer(Context context, String trailerId) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application
        // context, start these intents.
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + trailerId));
        app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(app);
        } catch (ActivityNotFoundException e) {
            // When no app handles the app URI, the web page is tried. If that also fails, nothing
            // happens and no error reaches the caller.
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + trailerId));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
