package obnefen.fourk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import androidx.fragment.app.DialogFragment;
import org.robolectric.RuntimeEnvironment;

import com.zalnevio.login.LoginActivity;
import com.zalnevio.login.SessionCheck;
import com.zalnevio.login.SessionGuard;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import obnefen.fourk.models.AppInfoModel;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.pages.SplashActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
        // The granted storage permission lets the splash proceed on its own. exitConfirmOnSplash
        // denies it again to hold the splash in place.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** J1: the start stores the platform and the languages, and the refused app info leads to the activation screen. */
    @Test
    public void startReachesActivationScreenThroughRefusal() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for whatever activity the splash starts first, then checks that it is
        // LoginActivity.
        StandIns.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        SharedPreferences prefs = app.getSharedPreferences("PREF", 0);
        assertNotNull(prefs.getString("platform", null));
        // The stored language model must contain "es" as a quoted JSON string.
        assertTrue(prefs.getString("language_model", "").contains("\"es\""));
        assertTrue(StandIns.licence.requests.stream().anyMatch(r -> r.startsWith("/api/")));
    }

    /** J2: check_mac refused keeps the activation screen; the manual login toggle stays hidden. */
    @Test
    public void activationScreenStaysWhileDeviceIsRefused() throws Exception {
        // The log is shared by all tests in the JVM. Without clearing it, requests from earlier
        // tests would satisfy the wait at once.
        StandIns.licence.requests.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandIns.waitUntil(() -> StandIns.licence.requests.stream().anyMatch(r -> r.contains("check_mac"))
                && StandIns.licence.requests.stream().anyMatch(r -> r.contains("manual_access")));
        Thread.sleep(300);
        StandIns.waitUntil(() -> true);

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        View root = login.findViewById(android.R.id.content);
        // findButton returns null when nothing matches, so a missing toggle surfaces as a
        // NullPointerException on the next line.
        Button toggle = findButton(root, "▾");
        assertEquals(View.GONE, toggle.getVisibility());
        assertEquals(View.GONE, ((View) login.loginButton.getParent()).getVisibility());
    }

    /** J2: the session check finds the device unregistered and sends the foreground app to the activation screen. */
    @Test
    public void sessionExpiresForUnregisteredDevice() throws Exception {
        // run() is called directly on the test thread, so only the answer to its request needs
        // waiting for.
        new SessionCheck(new SessionGuard(app)).run();
        StandIns.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The start Intent must carry FLAG_ACTIVITY_CLEAR_TASK, tested by bitmask.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** J3: Back on the splash asks to exit; No closes the dialog, Yes leaves the app. */
    @Test
    public void exitConfirmOnSplash() throws Exception {
        // The permission question stays unanswered, so the splash does not move on by itself.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.hideGif();
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIns.waitUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("fragment_exit") != null);
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("fragment_exit");
        // cancel_btn is the No answer. The wait that follows holds until the dialog fragment has
        // been removed.
        dialog.getDialog().findViewById(R.id.cancel_btn).performClick();
        StandIns.waitUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("fragment_exit") == null);
        assertFalse(splash.isFinishing());

        // A second Back must open a fresh dialog, which then takes the Yes path.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIns.waitUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("fragment_exit") != null);
        assertLeavesOnYes((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("fragment_exit"));
    }

    /** J3: the exit row of the main menu asks the same; No closes the dialog, Yes leaves the app. */
    @Test
    public void exitConfirmFromMainMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 9 of the full menu is the exit row. rowView lays the list out so that row is bound
        // before it is clicked.
        StandIns.rowView(main.fullMenuRecycler, 9).performClick();
        StandIns.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_exit") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_exit");
        dialog.getDialog().findViewById(R.id.cancel_btn).performClick();
        StandIns.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_exit") == null);
        assertFalse(main.isFinishing());

        StandIns.rowView(main.fullMenuRecycler, 9).performClick();
        StandIns.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_exit") != null);
        assertLeavesOnYes((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_exit"));
    }

    /** J3: a rotation while the exit dialog shows: the dialog, which lost its answer, closes instead of failing on No. */
    @Test
    public void exitDialogClosesWhenRecreated() throws Exception {
        StandIns.storePlaylists(StandIns.entry("0", "Demo", StandIns.xtreamLink(), null));
        // MainActivity is built from the Intent that PlaylistActivity started, so it opens on the
        // stored Demo playlist.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, StandIns.openPlaylist()).setup();
        StandIns.rowView(controller.get().fullMenuRecycler, 9).performClick();
        StandIns.waitUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("fragment_exit") != null);
        // recreate() replaces the activity instance. Each later lambda therefore calls
        // controller.get() again instead of holding the old instance.
        controller.recreate();
        StandIns.waitUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("fragment_exit") == null);
        assertFalse(controller.get().isFinishing());
    }

    /** Yes in an exit dialog ends the process (System.exit, trapped here). */
    private static void assertLeavesOnYes(DialogFragment again) {
        // checkPermission accepts everything so only exit is blocked. checkExit turns System.exit
        // into a SecurityException carrying the status. finally restores the previous manager
        // whether or not the exit happened.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission permission) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            again.getDialog().findViewById(R.id.ok_btn).performClick();
            // Reached only if the click returned normally, meaning no exit was attempted.
            throw new AssertionError("Yes did not leave the app");
        } catch (SecurityException left) {
            // Pins the exit status to 0.
            assertEquals("exit 0", left.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** The expiry rule: expired goes to activation, under a week shows the notice, over a week opens the playlist. */
    @Test
    public void expiryRule() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The L makes the arithmetic long. 30 * dayMs is 2,592,000,000, which is past
        // Integer.MAX_VALUE (2,147,483,647).
        long dayMs = 24 * 3600 * 1000L;

        // A date two days in the past counts as expired and leads to LoginActivity.
        SplashActivity expired = started(appInfo(day.format(new Date(System.currentTimeMillis() - 2 * dayMs))));
        assertEquals(LoginActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());

        // Three days ahead is under a week. It shows the fragment_activation notice and starts
        // nothing.
        SplashActivity soon = started(appInfo(day.format(new Date(System.currentTimeMillis() + 3 * dayMs))));
        assertNotNull(soon.getSupportFragmentManager().findFragmentByTag("fragment_activation"));
        assertNull(shadowOf(soon).getNextStartedActivity());

        // Thirty days ahead is over a week. There is no notice and PlaylistActivity starts,
        // checked by class name.
        SplashActivity later = started(appInfo(day.format(new Date(System.currentTimeMillis() + 30 * dayMs))));
        assertNull(later.getSupportFragmentManager().findFragmentByTag("fragment_activation"));
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals("obnefen.fourk.pages.playlist.PlaylistActivity", next.getComponent().getClassName());
    }

    private SplashActivity started(AppInfoModel info) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for and discards the splash's own navigation from its normal start. The assertions
        // then see only what onAppInfoLoaded starts.
        StandIns.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        shadowOf(splash).clearNextStartedActivities();
        splash.onAppInfoLoaded(info);
        StandIns.waitUntil(() -> true);
        return splash;
    }

    private static AppInfoModel appInfo(String expiry) {
        AppInfoModel info = new com.google.gson.Gson().fromJson(
                "{\"expired_date\":\"" + expiry + "\",\"is_trial\":\"1\",\"result\":[{\"id\":\"0\",\"name\":\"Demo\"}]}", AppInfoModel.class);
        assertNotNull(info.getResult());
        return info;
    }

    private static Button findButton(View view, String text) {
        // contentEquals compares the button's CharSequence text directly. The search is
        // depth-first, the first match wins, and it returns null when no button matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
