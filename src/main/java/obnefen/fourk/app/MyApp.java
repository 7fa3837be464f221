/*
 * Starts app-wide services once per process and keeps state that screens share in static fields.
 * onCreate records the instance, reads the version, initialises Realm and the device config, and
 * then starts the session guard. The static lists live as long as the process: initStatics
 * replaces them before a new portal load. reset and reloadAppInfo drop and then reread the backend
 * answer held on the instance.
 */
package obnefen.fourk.app;

import com.zalnevio.login.SessionGuard;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;

import app.config.AppConfig;
import app.data.ChannelRepository;
import io.realm.Realm;
import obnefen.fourk.models.AppInfoModel;

/**
 * The Application. Holds the category lists the sections browse (filled by CategoryStore from the
 * saved portal data), the number of fixed categories in front of them, the app version, the EPG time
 * offset and the last app info from the backend.
 */
public class MyApp extends Application {

    /**
     * Set in onCreate and again in initialize; getInstance can also fill it from a context if it
     * is read before then.
     */
    private static MyApp instance;

    /** Live categories: all_id, resume_id, search, fav_id, lock_id, then custom groups, then the panel's. */
    public static ArrayList liveCategories = new ArrayList();
    public static ArrayList movieCategories = new ArrayList();
    public static ArrayList seriesCategories = new ArrayList();
    /** The live categories whose channels have an archive. */
    public static ArrayList catchUpCategories = new ArrayList();
    /** The live categories, where a searched channel's category is looked up. */
    public static ArrayList categories = new ArrayList();
    /** Items shared between screens while a portal is loaded. */
    public static ArrayList sharedItems = new ArrayList();

    /** Fixed live/catch-up categories in front of the custom groups: all_id, resume_id, search_id, fav_id, lock_id. */
    public static int customGroupOffset = 5;
    /** Fixed movie categories in front of the panel's (all, recently watched, favourites). */
    public static int vodCategoryOffset = 3;
    /** Fixed series categories in front of the panel's (all, recently watched, favourites). */
    public static int seriesCategoryOffset = 3;

    /**
     * Stays "1.0" when the package version cannot be read or has no name.
     */
    public static String version = "1.0";
    /** Added to EPG start times (ms): the difference between the portal's clock and the device's. */
    public static long timeOffset = 0;

    /**
     * Null until reloadAppInfo runs, and null again after reset, so readers must check for null.
     */
    public AppInfoModel appInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initialize();
        // The device session is checked every 5 minutes while the app runs.
        new SessionGuard(this).start();
    }

    public static MyApp getInstance(Context context) {
        // Falls back to the application context if the instance has not been set yet. It returns
        // null when context is null or when the application is of another class.
        if (instance == null && context != null && context.getApplicationContext() instanceof MyApp) {
            instance = (MyApp) context.getApplicationContext();
        }
        return instance;
    }

    /** Fresh, empty static state for a new portal load. */
    public static void initStatics() {
        // New lists are made rather than clearing the old ones. A screen still holding an old list
        // keeps its contents, and the new portal's data is never mixed into it.
        liveCategories = new ArrayList();
        movieCategories = new ArrayList();
        seriesCategories = new ArrayList();
        catchUpCategories = new ArrayList();
        categories = new ArrayList();
        sharedItems = new ArrayList();
        // The clock difference belongs to the previous portal, so it starts again at 0.
        timeOffset = 0;
    }

    /** Forgets the app info last read (reloadAppInfo reads it again). */
    public static void reset() {
        if (instance != null) {
            instance.appInfo = null;
        }
    }

    /** App-wide set-up: version, Realm content store, device config. */
    public void initialize() {
        instance = this;
        // A missing package or a null versionName leaves version at its default.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (Exception ignored) {
        }
        // Realm.init must run before any Realm instance is opened anywhere in the app, so it comes
        // early in start-up.
        Realm.init(this);
        AppConfig.init(this);
    }

    /** Re-reads the app info (playlists, expiry, update link) last saved from the backend. */
    public void reloadAppInfo() {
        // Each call builds a new ChannelRepository on this application and replaces appInfo with
        // its result.
        this.appInfo = new ChannelRepository(this, 0).getAppInfo();
    }
}
