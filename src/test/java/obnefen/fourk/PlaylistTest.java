/*
 * Tests the playlist chooser and its dialogs under Robolectric, against the StandIns panel and
 * licence services. Each test seeds entries with storePlaylists, builds PlaylistActivity or
 * MainActivity and clicks rows. waitUntil then covers the dialog fragments, started activities and
 * store contents that are written asynchronously. The "PREF" preferences hold the server URL, user
 * name, password, update period and last playlist date that the app writes and the tests check.
 */
package obnefen.fourk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static obnefen.fourk.StandIns.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.data.AppSettings;
import app.data.ChannelRepository;
import app.dialogs.AddPlaylistFragment;
import app.dialogs.PlaylistOptionsDialog;
import app.dialogs.NoConnectionFragment;
import java.util.ArrayList;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.SeriesModel;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.pages.playlist.PlaylistActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Playlists: choose and delete (J4), add (J5), load from the panel (J6), reload the portal (J10). */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Starts the panel and licence services before any activity is built; every test here
        // depends on them.
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("PREF", 0);
    }

    /** J4: a chosen playlist becomes the selected one and opens; edit shows its entry, Cancel closes it; delete asks, and Yes removes it. */
    @Test
    public void chooseAndDeletePlaylist() throws Exception {
        storePlaylists(entry("7", "Home", xtreamLink(), null), entry("8", "Panel", xtreamLink(), null));
        PlaylistActivity chooser = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // Tapping a row opens the options dialog tagged "fragment_connect", where option 0
        // connects, 1 edits and 2 deletes.
        clickRow(chooser.playlistView, 1);
        PlaylistOptionsDialog connect = (PlaylistOptionsDialog) waitForFragment(chooser, "fragment_connect");
        clickRow(connect.optionList, 0);
        StandIns.waitUntil(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        // The selection is stored as list index 1, not as the entry id 8.
        assertEquals(1, AppSettings.getSelectedPlaylist(app));

        PlaylistActivity again = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        clickRow(again.playlistView, 1);
        clickRow(((PlaylistOptionsDialog) waitForFragment(again, "fragment_connect")).optionList, 1);
        AddPlaylistFragment edit = (AddPlaylistFragment) waitForFragment(again, "fragment_add_playlist");
        // Edit fills the form from the entry's link, giving the panel URL and the user "demo".
        assertEquals(StandIns.panel.url(), edit.urlInput.getText().toString());
        assertEquals("demo", edit.usernameInput.getText().toString());
        edit.getView().findViewById(R.id.cancel_button).performClick();
        StandIns.waitUntil(() -> again.getSupportFragmentManager().findFragmentByTag("fragment_add_playlist") == null);

        // Deleting the first entry asks first in "fragment_delete", and its ok_btn confirms.
        clickRow(again.playlistView, 0);
        clickRow(((PlaylistOptionsDialog) waitForFragment(again, "fragment_connect")).optionList, 2);
        DialogFragment ask = (DialogFragment) waitForFragment(again, "fragment_delete");
        ask.getDialog().findViewById(R.id.ok_btn).performClick();
        // The store keeps one entry, and the selection moves back to index 0.
        StandIns.waitUntil(() -> new ChannelRepository(app, 0).getAppInfo().getResult().size() == 1);
        assertEquals("Panel", new ChannelRepository(app, 0).getAppInfo().getResult().get(0).getName());
        assertEquals(0, AppSettings.getSelectedPlaylist(app));
        // The list shows 2 rows for one stored entry, because the last row is the add row (as in
        // addPlaylist). Row 0 is the remaining entry, marked with a check mark.
        StandIns.waitUntil(() -> again.playlistView.getAdapter().getItemCount() == 2);
        assertEquals("\u2713 Panel", ((TextView) rowView(again.playlistView, 0)).getText().toString());
    }

    /** J5: an empty field is refused with its message; the panel refuses a wrong password; a good Xtream entry is sent for registration, whose refusal shows the retry dialog. */
    @Test
    public void addPlaylist() throws Exception {
        storePlaylists(entry("7", "Home", xtreamLink(), null));
        PlaylistActivity chooser = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // With one stored entry, row 1 is the add row, which opens the add form.
        clickRow(chooser.playlistView, 1);
        AddPlaylistFragment add = (AddPlaylistFragment) waitForFragment(chooser, "fragment_add_playlist");

        // An empty form is refused with the put_m3u_link message.
        add.addButton.performClick();
        assertNotNull(add.words.getPut_m3u_link());
        assertEquals(add.words.getPut_m3u_link(), ShadowToast.getTextOfLatestToast());

        // Clears the licence service's request log, so only requests made from this form are
        // counted.
        StandIns.licence.requests.clear();
        add.xtremeButton.performClick();
        assertEquals(View.VISIBLE, add.usernameInput.getVisibility());
        add.nameInput.setText("Demo panel");
        add.urlInput.setText(StandIns.panel.url());
        add.usernameInput.setText("demo");
        // A wrong password is checked against the panel and refused with invalid_url before any
        // licence request is sent.
        add.passwordInput.setText("wrong");
        add.addButton.performClick();
        StandIns.waitUntil(() -> add.words.getInvalid_url().equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, StandIns.licence.requests.size());

        // With the right password one /api/ request reaches the licence service. Its refusal shows
        // the no_connection fragment with the check_internet text.
        add.passwordInput.setText("secret");
        add.addButton.performClick();
        StandIns.waitUntil(() -> add.getChildFragmentManager().findFragmentByTag("no_connection") != null);
        assertEquals(1, StandIns.licence.requests.stream().filter(r -> r.startsWith("/api/")).count());
        NoConnectionFragment refused = (NoConnectionFragment) add.getChildFragmentManager().findFragmentByTag("no_connection");
        assertEquals(add.words.getCheck_internet(), refused.statusView.getText().toString());

        // Retry sends a second /api/ request and replaces the dialog with a new no_connection
        // fragment, hence the identity check against the first one.
        refused.retryButton.performClick();
        StandIns.waitUntil(() -> StandIns.licence.requests.stream().filter(r -> r.startsWith("/api/")).count() == 2);
        StandIns.waitUntil(() -> {
            Fragment again = add.getChildFragmentManager().findFragmentByTag("no_connection");
            return again != null && again != refused;
        });
        // A refused registration stores nothing, so only the seeded entry remains.
        assertEquals(1, new ChannelRepository(app, 0).getAppInfo().getResult().size());
    }

    /** J6: a playlist read through the Xtream API and one read as M3U both land categories, channels, movies and series in the store. */
    @Test
    public void openPlaylistFromPanel() throws Exception {
        // A null type reads the playlist through the Xtream API and "m3u" reads it as M3U; both
        // must fill the store alike.
        for (String type : new String[]{null, "m3u"}) {
            storePlaylists(entry("0", "Demo", xtreamLink(), type));
            // Removing the saved credentials shows that opening writes them again from the entry.
            prefs.edit().remove("server_url").remove("user_name").remove("password").commit();
            PlaylistActivity chooser = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
            clickRow(chooser.playlistView, 0);
            StandIns.waitUntil(() -> shadowOf(chooser).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());

            assertEquals(StandIns.panel.url(), prefs.getString("server_url", ""));
            assertEquals("demo", prefs.getString("user_name", ""));
            assertEquals("secret", prefs.getString("password", ""));
            ChannelRepository store = ChannelRepository.getInstance(app);
            assertEquals(type != null, store.isM3u());
            assertTrue(names(store.getLiveCategories()).contains("Sports"));
            assertTrue(names(store.getVodCategories()).contains("Comedy"));
            assertTrue(names(store.getSeriesCategories()).contains("Drama"));
            // Expects 5 channels in all, Kids One first among matches for "Kids", 4 movies and The
            // Harbor as the first series.
            assertEquals(5, store.getChannels(null, "", false, 0, false).size());
            assertEquals("Kids One", ((EPGChannel) store.getChannels(null, "Kids", false, 0, false).get(0)).getName());
            assertEquals(4, store.getMovies(null, false, 0).size());
            assertNotNull(store.findMovieByName("Night Chase"));
            assertEquals("The Harbor", ((SeriesModel) store.getSeries(null, false, 0).get(0)).getName());
        }
        // Auto-update "every day": the same playlist opened again within the day keeps the stored content.
        prefs.edit().putInt("update_period", 1).remove("server_url").commit();
        PlaylistActivity again = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        clickRow(again.playlistView, 0);
        assertNotNull(shadowOf(again).getNextStartedActivity());
        // An empty server_url shows that opening within the update period did not fetch the
        // playlist again.
        assertEquals("", prefs.getString("server_url", ""));
    }

    /** J10: the menu row "reload" shows the progress, fetches the playlist again and restarts MainActivity. */
    @Test
    public void reloadPortal() throws Exception {
        storePlaylists(entry("0", "Demo", xtreamLink(), null));
        // Empties the channels so that the count of 5 afterwards can only come from the reload.
        ChannelRepository.getInstance(app).saveChannels(new ArrayList());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 6 of the full menu is the reload row.
        View reloadRow = rowView(main.fullMenuRecycler, 6);
        assertEquals(main.localizedStrings.getReload_portal(), findText(reloadRow));
        reloadRow.performClick();
        assertEquals("reload", main.currentSection);
        // last_playlist_date is reset to 0 at once, before the fetch finishes.
        assertEquals(0L, prefs.getLong("last_playlist_date", -1));
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // After the fetch, MainActivity restarts itself with FLAG_ACTIVITY_CLEAR_TOP and finishes.
        StandIns.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
        // The progress dialog reached 100% and closed, the store again holds the panel's 5
        // channels, and server_url has been written.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.update_percent)).getText().toString());
        assertTrue(!progress.isShowing());
        assertEquals(5, ChannelRepository.getInstance(app).getChannels(null, "", false, 0, false).size());
        assertEquals(StandIns.panel.url(), prefs.getString("server_url", ""));
    }

}
