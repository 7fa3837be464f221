/*
 * Robolectric tests of MainActivity's shell: the collapsible menu and its sections, the home rows,
 * the account badge and dialog, and the update offer. start saves an app info parsed from the
 * test's JSON with one panel playlist, selects and opens it, then builds MainActivity, optionally
 * emptying channels and movies first. Sections are reached with key events and menu row clicks,
 * and later idles the main looper and drains posted work so fragment transactions and timers
 * settle between steps.
 */
package obnefen.fourk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static obnefen.fourk.StandIns.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.base.MenuEntry;
import app.channels.CatchUpFragment;
import app.data.ChannelRepository;
import app.dialogs.AccountInfoDialog;
import app.dialogs.UpdateDialog;
import app.livetv.LiveTvFragment;
import app.settings.SettingsFragment;
import app.vod.detail.MovieDetailFragment;
import app.livetv.channels.LiveChannelBaseFragment;
import app.livetv.channels.PlayerControlsFragment;
import app.vod.detail.MovieInfoFragment;
import app.series.player.SeriesDetailFragment;
import com.google.gson.Gson;
import com.zalnevio.status.AccountBadge;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import obnefen.fourk.models.AppInfoModel;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.search.SearchFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Main screen and menu (J7), account badge and dialog (J8), update offer (J9), home (J11). */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID: the badge shows it upper-cased in colon-separated pairs, and the
        // account dialog shows it as is.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
    }

    /** Opens the panel playlist from the chooser (filling the store; without content it brought no channels or movies), starts MainActivity. */
    private MainActivity start(String appInfoJson) throws Exception {
        return start(appInfoJson, true);
    }

    private MainActivity start(String appInfoJson, boolean content) throws Exception {
        AppInfoModel info = new Gson().fromJson(appInfoJson, AppInfoModel.class);
        // The JSON's own result is replaced by a single panel entry, and selected_playlist 0
        // points at it, so every test loads the same playlist.
        info.setResult(new ArrayList<>(Arrays.asList(entry("0", "Demo", xtreamLink(), null))));
        new ChannelRepository(app, 0).savePlaylist(info);
        app.getSharedPreferences("PREF", 0).edit().putInt("selected_playlist", 0).commit();
        openPlaylist();
        // Emptied after openPlaylist has filled the store and before the activity is built, so the
        // sections see no channels or movies.
        if (!content) {
            ChannelRepository.getInstance(app).saveChannels(new ArrayList());
            ChannelRepository.getInstance(app).saveMovies(new ArrayList());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 150 ms lets the first section's transaction and posted startup work run before the
        // caller checks.
        later(150);
        return main;
    }

    private static void later(long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        waitUntil(() -> true);
    }

    /** The card list of a home row (under the row's title). */
    private static RecyclerView cards(RecyclerView rows, int row) throws Exception {
        // getChildAt(1) relies on the row layout keeping the title first and the cards second.
        return (RecyclerView) ((android.view.ViewGroup) rowView(rows, row)).getChildAt(1);
    }

    private static boolean key(MainActivity main, int code) {
        return main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /** J7: the menu starts collapsed (short, 7 rows); Menu and Back expand/collapse it (full, 10 rows); each row opens its section in fragment_container; the date panel follows show_clock. */
    @Test
    public void menuOpensEachSection() throws Exception {
        MainActivity main = start("{\"expired_date\":\"2099-01-01\"}");
        // Collapsed: the full list is GONE, the short list has 7 rows, and home shows as a
        // LiveTvFragment.
        assertFalse(main.menuExpanded);
        assertEquals(View.GONE, main.fullMenuRecycler.getVisibility());
        assertEquals(7, main.menuRecycler.getAdapter().getItemCount());
        assertTrue(main.currentFragment() instanceof LiveTvFragment);
        // Compared with today in the same pattern, so the check holds on any day.
        assertEquals(new SimpleDateFormat("dd - MMM -yyyy").format(new Date()), ((TextView) main.findViewById(R.id.tv_clock2)).getText().toString());
        assertEquals(View.VISIBLE, main.clockPanel.getVisibility());

        // MENU expands the 10-row list once 150 ms have passed; BACK collapses it, and both keys
        // report consumed.
        assertTrue(key(main, KeyEvent.KEYCODE_MENU));
        later(150);
        assertTrue(main.menuExpanded);
        assertEquals(View.VISIBLE, main.fullMenuRecycler.getVisibility());
        assertEquals(10, main.fullMenuRecycler.getAdapter().getItemCount());
        assertTrue(key(main, KeyEvent.KEYCODE_BACK));
        assertFalse(main.menuExpanded);

        clickRow(main.menuRecycler, 2); // a short-menu row
        later(150);
        // On this layout, short row 2 gives a PlayerControlsFragment tagged live_tv.
        assertTrue(main.currentFragment() instanceof PlayerControlsFragment);
        assertEquals("live_tv", main.currentFragment().getTag());
        // Each entry is a full-menu row, the expected tag and the fragment class; home comes last
        // so the focus check below starts from it.
        Object[][] rows = {{0, "search", SearchFragment.class}, {3, "catch_up", CatchUpFragment.class}, {4, "films", MovieDetailFragment.class},
                {5, "series", SeriesDetailFragment.class}, {8, "settings", SettingsFragment.class}, {1, "home", LiveTvFragment.class}};
        for (Object[] row : rows) {
            // Choosing a row collapses the menu, so every round opens it again.
            key(main, KeyEvent.KEYCODE_MENU);
            later(150);
            clickRow(main.fullMenuRecycler, (Integer) row[0]);
            later(150);
            assertFalse(main.menuExpanded);
            assertEquals(row[2], main.currentFragment().getClass());
            assertEquals(row[1], main.currentFragment().getTag());
        }
        // The expanded menu focuses the current section's row; on "search", the first row, Up is swallowed.
        key(main, KeyEvent.KEYCODE_MENU);
        later(150);
        // From home's row 1 the activity does not consume Up; after row 0 takes focus, which sets
        // searchSelected, it does.
        assertTrue(rowView(main.fullMenuRecycler, 1).hasFocus());
        assertFalse(key(main, KeyEvent.KEYCODE_DPAD_UP));
        rowView(main.fullMenuRecycler, 0).requestFocus();
        assertTrue(main.searchSelected);
        assertTrue(key(main, KeyEvent.KEYCODE_DPAD_UP));

        app.getSharedPreferences("PREF", 0).edit().putBoolean("show_clock", false).commit();
        // A new activity is built to pick up show_clock false, which hides the clock panel.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.clockPanel.getVisibility());
    }

    /** J11: home shows the rows of channels and movies of "All" (by name) with poster cards; a focused card fills the banner; a card click opens its item. */
    @Test
    public void homeShowsLatestRows() throws Exception {
        MainActivity main = start("{\"expired_date\":\"2099-01-01\"}");
        LiveTvFragment home = (LiveTvFragment) main.currentFragment();
        assertEquals("home", main.currentSection);
        RecyclerView rows = home.binding.recyclerView;
        // Two rows, channels then movies; the channel row has 5 cards.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Latest Channels", home.binding.titleText.getText().toString());
        assertEquals(5, cards(rows, 0).getAdapter().getItemCount());
        View movieCard = rowView(cards(rows, 1), 3);
        // Focusing movie card 3 fills the banner: imageUrls holds just that movie's logo, and the
        // title turns to Latest Movies.
        movieCard.requestFocus();
        assertEquals(Arrays.asList(panel.url() + "/logo/1002.png"), home.imageUrls);
        assertEquals("Latest Movies", home.binding.titleText.getText().toString());

        // A movie card opens MovieInfoFragment with the movie's name in its arguments; Back
        // returns home through the back stack.
        movieCard.performClick();
        later(150);
        assertTrue(main.currentFragment() instanceof MovieInfoFragment);
        assertEquals("Night Chase", main.currentFragment().getArguments().getString("name"));

        assertTrue(key(main, KeyEvent.KEYCODE_BACK));
        later(150);
        assertTrue(main.currentFragment() instanceof LiveTvFragment);
        // Channel card 3 switches to live TV, stores last category 1, and makes Sport One the
        // current channel.
        rowView(cards(rows, 0), 3).performClick();
        later(150);
        assertEquals("live_tv", main.currentSection);
        assertEquals(1, main.prefsHelper.getLastCategory());
        LiveChannelBaseFragment live = (LiveChannelBaseFragment) main.currentFragment();
        assertEquals("Sport One", live.currentChannel.getName());
    }

    /** J8: the badge shows the MAC and the panel's status and expiry, hidden on home; the account icon and the menu row open the account dialog. */
    @Test
    public void accountBadgeAndDialog() throws Exception {
        MainActivity main = start("{\"expired_date\":\"2099-01-01\",\"device_key\":\"DK-42\",\"is_trial\":2}");
        AccountBadge badge = main.findViewById(R.id.account_badge);
        // Built from the ANDROID_ID set in setUp.
        assertEquals("MAC: A1:B2:C3:D4:E5:F6", findText(badge));
        TextView status = (TextView) badge.getChildAt(1);
        // The status text arrives later, so it is awaited before the full comparison.
        waitUntil(() -> status.getText().toString().contains("Activo"));
        assertEquals("\u25cf Activo \u00b7 30 d\u00edas restantes", status.getText().toString());
        // The badge stays GONE while home is shown.
        assertEquals(View.GONE, badge.getVisibility());

        main.accountIcon.performClick();
        AccountInfoDialog dialog = (AccountInfoDialog) waitForFragment(main, "fragment_account");
        // User, connection counts and expiry come from the panel. The key is the app info's
        // device_key, the view named expiryDateView shows the ANDROID_ID, is_trial 2 reads Active,
        // and expiredDateView shows the app info's expired_date.
        assertEquals("demo", dialog.userView.getText().toString());
        assertEquals("0", dialog.connectionsView.getText().toString());
        assertEquals("2", dialog.maxConnectionsView.getText().toString());
        // Expiry is today plus 30 days in dd/MM/yyyy, the same 30 days the badge counts.
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_MONTH, 30);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(expiry.getTime()), dialog.expiryView.getText().toString());
        assertEquals("DK-42", dialog.keyView.getText().toString());
        assertEquals("a1b2c3d4e5f6", dialog.expiryDateView.getText().toString());
        assertEquals("Active", dialog.trialView.getText().toString());
        assertEquals("2099-01-01", dialog.expiredDateView.getText().toString());
        dialog.dismiss();
        later(10);

        key(main, KeyEvent.KEYCODE_MENU);
        later(150);
        // Full row 7 opens the same dialog without leaving home.
        clickRow(main.fullMenuRecycler, 7);
        waitForFragment(main, "fragment_account");
        assertEquals("home", main.currentSection);
        key(main, KeyEvent.KEYCODE_MENU);
        later(150);
        // Row 4, films, is a section where the badge shows.
        clickRow(main.fullMenuRecycler, 4);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Fullscreen playback hides it; Back on a phone leaves fullscreen first and shows it again.
        clickRow(main.menuRecycler, 2);
        later(150);
        LiveChannelBaseFragment live = (LiveChannelBaseFragment) main.currentFragment();
        // setFullscreen hides the badge at once, with no idling needed.
        live.setFullscreen(true);
        assertEquals(View.GONE, badge.getVisibility());
        assertTrue(key(main, KeyEvent.KEYCODE_BACK));
        assertFalse(live.fullscreen);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    /** J9: an app info with an apk link shows the badge, the toast and the prompt; "Actualizar ahora" opens settings, downloads the apk and sends the installer Intent; Settings "Update now" does the same through UpdateDialog. */
    @Test
    public void updateOfferDownloadsApk() throws Exception {
        // The apk name also names the downloaded file in the external files dir and the path of
        // the content URI checked below.
        String apk = panel.url() + "/apk/obnefen.fourk.apk";
        MainActivity main = start("{\"expired_date\":\"2099-01-01\",\"apk_link\":\"" + apk + "\"}");
        // An apk_link alone brings up the badge, the toast and the showing prompt at startup.
        assertEquals(View.VISIBLE, main.updateBadge.getVisibility());
        assertEquals(main.localizedStrings.getNew_software_update_available(), ShadowToast.getTextOfLatestToast());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // The positive button switches to settings at once; 800 ms more let the download run.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        later(10);
        assertEquals("settings", main.currentSection);
        later(800);
        // peekNextStartedActivity waits without consuming; getNextStartedActivity then takes the
        // Intent.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        // The installer Intent is ACTION_VIEW with the apk MIME type on a content URI from the
        // provider authority.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("obnefen.rgvipv.provider", install.getData().getAuthority());
        assertEquals("/apk/obnefen.fourk.apk", install.getData().getPath());
        // The saved file must match PanelServer.APK byte for byte.
        assertArrayEquals(standins.PanelServer.APK, Files.readAllBytes(new File(app.getExternalFilesDir(null), "obnefen.fourk.apk").toPath()));

        // The Settings route repeats the download and sends another installer Intent.
        UpdateDialog update = openUpdateDialog((SettingsFragment) main.currentFragment());
        assertEquals(main.localizedStrings.getNew_software_update_available(), update.messageView.getText().toString());
        update.updateButton.performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
    }

    /** Home without channels and movies says so and leaves for live TV; choosing the current section again only collapses the menu. */
    @Test
    public void emptyHomeAndCurrentRow() throws Exception {
        MainActivity main = start("{\"expired_date\":\"2099-01-01\"}", false);
        // showedToast matches any toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast(main.localizedStrings.getNo_movies()));
        // Live TV with no channels goes on to films (its own rule).
        assertEquals("films", main.currentSection);
        Fragment films = main.currentFragment();
        // The back stack size is kept to prove that choosing films again added no transaction.
        int entries = main.getSupportFragmentManager().getBackStackEntryCount();
        key(main, KeyEvent.KEYCODE_MENU);
        later(150);
        // Row 4 is films, the current section: the menu collapses but the same fragment stays.
        clickRow(main.fullMenuRecycler, 4);
        later(150);
        assertFalse(main.menuExpanded);
        assertEquals(films, main.currentFragment());
        assertEquals(entries, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** "Despues" closes the offer without a download; an apk the server does not have ends in "Update failed" and no installer. */
    @Test
    public void updateLaterAndFailedDownload() throws Exception {
        // The link points at missing.apk on the panel, and its download is what fails below.
        MainActivity main = start("{\"expired_date\":\"2099-01-01\",\"apk_link\":\"" + panel.url() + "/missing.apk\"}");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the prompt; 800 ms later, no download has moved the section
        // away from home.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        later(800);
        assertEquals("home", main.currentSection);
        assertFalse(prompt.isShowing());

        key(main, KeyEvent.KEYCODE_MENU);
        later(150);
        clickRow(main.fullMenuRecycler, 8);
        SettingsFragment settings = (SettingsFragment) main.currentFragment();
        UpdateDialog update = openUpdateDialog(settings);
        update.updateButton.performClick();
        // Failure is awaited by its toast; after that, no installer Intent may have been started.
        waitUntil(() -> settings.labels.getUpdate_failed().equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertFalse(obnefen.fourk.app.MyApp.movieCategories.isEmpty()); // the sections keep their categories
    }

    private static UpdateDialog openUpdateDialog(SettingsFragment settings) throws Exception {
        // Finds the row whose key equals update_now; the last match wins, and row stays -1 when
        // none matches.
        List items = settings.adapter.items;
        int row = -1;
        for (int i = 0; i < items.size(); i++) {
            if (((MenuEntry) items.get(i)).key.equals(settings.labels.getUpdate_now())) {
                row = i;
            }
        }
        // Scrolled first so the row has a view to click.
        settings.binding.settingsList.scrollToPosition(row);
        clickRow(settings.binding.settingsList, row);
        // UpdateDialog is a child of SettingsFragment, so it is looked up in that fragment's child
        // manager.
        waitUntil(() -> settings.getChildFragmentManager().findFragmentByTag("fragment_update") != null);
        return (UpdateDialog) settings.getChildFragmentManager().findFragmentByTag("fragment_update");
    }
}
