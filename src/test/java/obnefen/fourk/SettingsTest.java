/*
 * Robolectric tests for the settings screen and what its choices change elsewhere. Each test calls
 * openSettings, which starts StandIns, stores and opens a playlist, and saves languages.json from
 * the assets with "en" as the language. It then builds MainActivity, clicks full-menu row 8 to
 * reach SettingsFragment and keeps its labels in words. click finds a settings row by its label in
 * settings.items and clicks it, returning the child dialog under the given tag. choose drives the
 * two choice-dialog types on top of click, and hide does the same for the category dialog. Labels
 * are always taken from words, so the lookups follow whichever language is loaded.
 */
package obnefen.fourk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static obnefen.fourk.StandIns.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.base.MenuEntry;
import app.data.ChannelRepository;
import app.dialogs.*;
import app.livetv.channels.LiveChannelBaseFragment;
import app.series.player.SeriesDetailFragment;
import app.settings.SettingsFragment;
import app.vod.detail.MovieDetailFragment;
import com.zalnevio.login.LoginActivity;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.WordModels;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.pages.playlist.PlaylistActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings: its choices (J22), language (J23), parental password (J24), hidden categories and history (J25). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;
    private SharedPreferences prefs;
    private MainActivity main;
    private SettingsFragment settings;
    /**
     * Set once by openSettings; after a language change it may hold the old words, which is why
     * languageChangesLabels checks literal text instead.
     */
    private WordModels words;

    /** Behind the licence check: the playlist opened from the panel, the languages saved as the splash does, then the menu row "settings". */
    private void openSettings() throws Exception {
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("PREF", 0);
        storePlaylists(entry("0", "Demo", xtreamLink(), null));
        openPlaylist();
        // The asset stream is closed by try-with-resources; both preferences are committed before
        // MainActivity is built so it reads them on start.
        try (InputStream in = app.getAssets().open("languages.json")) {
            prefs.edit().putString("language_model", new String(in.readAllBytes(), StandardCharsets.UTF_8)).putString("language", "en").commit();
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 8 of the full menu is the settings section.
        clickRow(main.fullMenuRecycler, 8);
        settings = (SettingsFragment) waitForFragment(main, "settings");
        words = settings.labels;
    }

    /** Clicks the settings row with this label; returns the dialog shown under tag (null: none). */
    @SuppressWarnings("unchecked")
    private <T> T click(String label, String tag) throws Exception {
        RecyclerView grid = settings.binding.settingsList;
        int row = 0;
        // A linear scan with no bound: a label missing from items ends in an exception from
        // items.get rather than a clean assertion.
        while (!((MenuEntry) settings.items.get(row)).key.equals(label)) {
            row++;
        }
        // Scrolling first gives a row below the visible part a laid-out view for clickRow to
        // click.
        grid.scrollToPosition(row);
        clickRow(grid, row);
        // The cast to T is unchecked, so a dialog of another type fails with a ClassCastException
        // where the caller assigns it.
        return tag == null ? null : (T) settings.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Picks a row of a choice dialog and presses OK; returns the row the dialog showed as chosen. */
    private int choose(String label, String tag, int row) throws Exception {
        Fragment dialog = click(label, tag);
        // The two dialog classes expose the same fields without a shared type, so each access
        // branches on the instanceof result.
        boolean list = dialog instanceof ListDialogFragment;
        // Read before any click, this is the row the dialog marked as chosen on opening, i.e. the
        // stored value.
        int shown = list ? ((ListDialogFragment) dialog).selectedIndex : ((MessageListFragment) dialog).selectedIndex;
        clickRow(list ? ((ListDialogFragment) dialog).listView : ((MessageListFragment) dialog).listView, row);
        (list ? ((ListDialogFragment) dialog).okButton : ((MessageListFragment) dialog).okButton).performClick();
        // Waiting for the dialog to leave makes the saved preference visible to the next step.
        waitUntil(() -> settings.getChildFragmentManager().findFragmentByTag(tag) == null);
        return shown;
    }

    /** J22: the live sort and stream format chosen in their dialogs are saved and order the live channels and make their URL; "Hide clock" hides MainActivity's clock and turns into "Show clock". */
    @Test
    public void choiceSavedAndApplied() throws Exception {
        openSettings();
        // Live sort starts on row 0; picking row 2 stores live_order 2.
        assertEquals(0, choose(words.getLive_sort(), "fragment_live_sort", 2));
        assertEquals(2, prefs.getInt("live_order", -1));
        choose(words.getLive_stream_format(), "fragment_live_format", 1);
        // The version label pairs the version name with the version code in brackets.
        assertEquals("1.18 (22)", settings.binding.versionText.getText().toString());
        assertTrue(settings.binding.deviceInfoText.getText().toString().startsWith(words.getMac_address() + ": " + settings.prefs.getMacAddress()));

        assertEquals(View.VISIBLE, main.clockPanel.getVisibility());
        // Hide clock acts at once with no dialog: it hides clockPanel, stores show_clock false and
        // renames row 12 to the "show clock" label.
        click(words.getHide_clock(), null);
        assertEquals(View.GONE, main.clockPanel.getVisibility());
        assertFalse(prefs.getBoolean("show_clock", true));
        assertEquals(words.getShow_clock(), ((MenuEntry) settings.items.get(12)).key);

        // Row 2 opens the live section: with live_order 2, "Sport Two" comes first, and format row
        // 1 ends the stream URL for 202 in .m3u8.
        clickRow(main.fullMenuRecycler, 2);
        LiveChannelBaseFragment live = (LiveChannelBaseFragment) main.currentFragment();
        assertEquals("Sport Two", ((EPGChannel) live.channels.get(0)).getName());
        assertEquals(panel.url() + "/live/demo/secret/202.m3u8", live.url);
    }

    /** J22 rules: each dialog saves its row under its own key, shows the stored value when opened again, Cancel saves nothing; the playlist rows open their screens. */
    @Test
    public void eachChoiceSavedUnderItsKey() throws Exception {
        openSettings();
        choose(words.getLive_sort(), "fragment_live_sort", 2);
        choose(words.getLive_stream_format(), "fragment_live_format", 1);
        // Not every row is stored as its index: format row 1 becomes "m3u8", protocol row 1
        // becomes true and device type row 1 becomes "mobile".
        choose(words.getAllow_protocol(), "fragment_select_player", 1);
        choose(words.getExternal_player(), "fragment_external_player", 1);
        choose(words.getAutomatic(), "fragment_automation", 2);
        choose(words.getTime_format(), "fragment_time_format", 1);
        choose(words.getSelect_device_type(), "fragment_device_type", 1);
        assertEquals(2, prefs.getInt("live_order", -1));
        assertEquals("m3u8", prefs.getString("live_stream_format", ""));
        assertTrue(prefs.getBoolean("is_allow_protocol", false));
        assertEquals(1, prefs.getInt("external_player", -1));
        assertEquals(2, prefs.getInt("update_period", -1));
        assertEquals(1, prefs.getInt("time_format", -1));
        assertEquals("mobile", prefs.getString("platform", ""));

        // Reopening shows the stored 2, and choosing row 0 stores 0.
        assertEquals(2, choose(words.getLive_sort(), "fragment_live_sort", 0));
        assertEquals(0, prefs.getInt("live_order", -1));
        MessageListFragment player = click(words.getExternal_player(), "fragment_external_player");
        assertEquals(1, player.selectedIndex);
        // A row is picked, then Cancel: external_player stays 1.
        clickRow(player.listView, 2);
        player.cancelButton.performClick();
        assertEquals(1, prefs.getInt("external_player", -1));

        // Change playlist starts PlaylistActivity with is_home true; add playlist starts
        // LoginActivity with forceLogin true. Each getNextStartedActivity call takes its intent
        // off the queue.
        click(words.getChange_playlist(), null);
        Intent playlists = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), playlists.getComponent().getClassName());
        assertTrue(playlists.getBooleanExtra("is_home", false));
        click(words.getAdd_playlist(), null);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("forceLogin", false));
    }

    /** J23: the chosen language is saved and the menu and the settings screen change their words. */
    @Test
    public void languageChangesLabels() throws Exception {
        openSettings();
        assertEquals("Settings", findText(rowView(main.fullMenuRecycler, 8)));
        // Row 1 of the language list is Spanish; after OK, "es" is stored, and the menu, title and
        // first settings row all show Spanish words.
        LanguageListFragment dialog = click(words.getChange_language(), "fragment_language");
        clickRow(dialog.listView, 1);
        dialog.okButton.performClick();
        // A condition that is already true, used only to give queued work a turn before the
        // checks.
        waitUntil(() -> true);
        assertEquals("es", prefs.getString("language", ""));
        assertEquals("Ajustes", findText(rowView(main.fullMenuRecycler, 8)));
        assertEquals("Ajustes", settings.binding.titleText.getText().toString());
        assertEquals("Cambiar idioma", findText(rowView(settings.binding.settingsList, 0)));
    }

    /**
     * Fills old, new and confirm, presses OK and returns the same dialog, so a caller can read a
     * field's error in one expression.
     */
    private ParentPasswordFragment enter(ParentPasswordFragment dialog, String old, String fresh, String confirm) {
        dialog.oldPasswordField.setText(old);
        dialog.newPasswordField.setText(fresh);
        dialog.confirmPasswordField.setText(confirm);
        dialog.okButton.performClick();
        return dialog;
    }

    /** J24: a valid change goes to the licence stand-in, which refuses: the stored password stays. */
    @Test
    public void parentalPasswordChangeRefused() throws Exception {
        openSettings();
        // Clears the recorded requests so the checks below see only this test's calls.
        licence.requests.clear();
        ParentPasswordFragment dialog = click(words.getParent_control(), "fragment_parent");
        // "0000" is the stored password, and "1234" passes every local check, so the change is
        // sent to /api/parent_control.
        enter(dialog, "0000", "1234", "1234");
        waitUntil(() -> licence.requests.stream().anyMatch(r -> r.startsWith("/api/parent_control")));
        waitUntil(() -> true);
        // The server refuses, so "parent_control" keeps "0000", the dialog stays open and the
        // success toast is not shown.
        assertEquals("0000", prefs.getString("parent_control", ""));
        assertTrue(dialog.isAdded());
        assertFalse(words.getParent_pass_changed().equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the stored password is still the old one to give.
        waitUntil(() -> "0000".equals(dialog.savedPassword));
        // Since savedPassword is still "0000", a second try with the same old password raises no
        // error on that field.
        assertNull(enter(dialog, "0000", "5678", "5678").oldPasswordField.getError());
    }

    /** J24 rules: each wrong input is refused on its field with its own message (each differs from the one before), nothing is sent. */
    @Test
    public void wrongPasswordInputsRefused() throws Exception {
        openSettings();
        licence.requests.clear();
        ParentPasswordFragment d = click(words.getParent_control(), "fragment_parent");
        // The same dialog is reused for each case; each input is chosen to trip one check: empty
        // old, empty new, three-digit new, empty confirm, wrong old "9999", then confirm that
        // differs.
        assertEquals(words.getParent_pass_cant_empty(), "" + enter(d, "", "1234", "1234").oldPasswordField.getError());
        assertEquals(words.getNew_pass_cant_empty(), "" + enter(d, "0000", "", "").newPasswordField.getError());
        assertEquals(words.getNew_pass_length(), "" + enter(d, "0000", "123", "123").newPasswordField.getError());
        assertEquals(words.getConfirm_pass_cant_empty(), "" + enter(d, "0000", "1234", "").confirmPasswordField.getError());
        assertEquals(words.getPass_incorrect(), "" + enter(d, "9999", "1234", "1234").oldPasswordField.getError());
        assertEquals(words.getConfirm_pass_not_matched(), "" + enter(d, "0000", "1234", "4321").confirmPasswordField.getError());
        waitUntil(() -> true);
        // None of the refused inputs sent a request.
        assertEquals(0, licence.requests.size());
    }

    /** J25: a live, a movie and a series category hidden in the settings no longer show in their sections. */
    @Test
    public void hiddenCategoriesLeaveTheirLists() throws Exception {
        openSettings();
        // The dialog toggles a tick, so hiding "Kids" twice leaves it shown, while "Sports" stays
        // hidden.
        hide(words.getHide_live_category(), "Kids");
        hide(words.getHide_live_category(), "Kids"); // unticked: shown again
        hide(words.getHide_live_category(), "Sports");
        hide(words.getHide_vod_category(), "Comedy");
        hide(words.getHide_series_category(), "Drama");
        // Rows 2, 4 and 5 open the live, movie and series sections;
        // SeriesDetailFragment.categories is read as a static field.
        clickRow(main.fullMenuRecycler, 2);
        LiveChannelBaseFragment live = (LiveChannelBaseFragment) main.currentFragment();
        assertFalse(names(live.categories).contains("Sports"));
        assertTrue(names(live.categories).contains("Kids"));
        clickRow(main.fullMenuRecycler, 4);
        MovieDetailFragment movies = (MovieDetailFragment) main.currentFragment();
        assertFalse(names(movies.categories).contains("Comedy"));
        assertTrue(names(movies.categories).contains("Action"));
        clickRow(main.fullMenuRecycler, 5);
        assertTrue(main.currentFragment() instanceof SeriesDetailFragment);
        assertFalse(names(SeriesDetailFragment.categories).contains("Drama"));
    }

    private void hide(String label, String name) throws Exception {
        CategoryVisibilityFragment dialog = click(label, "fragment_hide_category");
        // indexOf gives -1 for a name not in the dialog, and clickRow on -1 then fails.
        int row = java.util.Arrays.asList(dialog.categoryNames).indexOf(name);
        clickRow(dialog.listView, row);
        dialog.okButton.performClick();
        // Waits for the dialog to leave so the next hide opens a fresh one under the same tag.
        waitUntil(() -> settings.getChildFragmentManager().findFragmentByTag("fragment_hide_category") == null);
    }

    /** J25: Yes in the clear-history dialog empties the channel, movie and series history; an empty one only gets its message. */
    @Test
    public void clearHistory() throws Exception {
        openSettings();
        ChannelRepository store = ChannelRepository.getInstance(app);
        // Seeds one item in each of the three histories so every clear dialog has something to
        // empty.
        store.markChannel("Kids One", true, null);
        store.addToWatchHistory("Night Chase", () -> { });
        store.saveSeriesPosition("The Harbor", true, 1, 2, () -> { });
        String[][] rows = {
                {words.getClear_history_channels(), words.getNo_recently_channels()},
                {words.getClear_history_movies(), words.getNo_recently_movies()},
                {words.getClear_history_series(), words.getNo_recently_series()}};
        for (String[] row : rows) {
            // OK in the dialog clears that history; clicking the row again finds it empty and only
            // shows the "no recent" toast, so no tag is expected.
            ClearHistoryDialog dialog = click(row[0], "fragment_clear_history");
            dialog.okButton.performClick();
            waitUntil(() -> settings.getChildFragmentManager().findFragmentByTag("fragment_clear_history") == null);
            click(row[0], null);
            assertEquals(row[1], ShadowToast.getTextOfLatestToast());
        }
        // All three histories are empty after the loop.
        assertTrue(store.getRecentChannels().isEmpty() && store.getRecentMovies().isEmpty() && store.getRecentSeries().isEmpty());
    }
}
