/*
 * Robolectric tests for the series section: browsing, the details screen with seasons and
 * episodes, and the two episode players. openDetails stores a playlist of the given type and
 * writes the "platform" preference. It then builds MainActivity, clicks full-menu row 5 and hands
 * the browse fragment to details, which opens the first series' SeriesDetailsFragment and waits
 * until its episodes are loaded. An episode click only queues an intent: startPlayer takes that
 * intent from the activity's shadow, checks which player class it names and builds that activity
 * from it. The player tests call playerListener directly with state and error events, and quiet
 * detaches the listener once a new item is set, so events from the player itself no longer reach
 * it.
 */
package obnefen.fourk;

import static obnefen.fourk.StandIns.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import app.base.PlayerHost;
import app.data.ChannelRepository;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.MoreEpisodesFragment;
import app.dialogs.PlayNextDialogFragment;
import app.dialogs.ResolutionFragment;
import app.series.player.SeriesDetailFragment;
import app.series.player.SeriesDetailsFragment;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.EpisodeModel;
import obnefen.fourk.models.SeriesModel;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.pages.series.SeriesMobilePlayerActivity;
import obnefen.fourk.pages.series.SeriesPlayerActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Series: browse, details, seasons and episodes (J19); episode playback (J20). */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {
    /**
     * app, prefs and main are shared by the helpers; main is reassigned each time a test builds a
     * new activity.
     */
    private Application app;
    private SharedPreferences prefs;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
        // The "PREF" file is where the tests write "platform" and "external_player" and read
        // "series_order", so it must be the same file the app uses.
        prefs = app.getSharedPreferences("PREF", 0);
    }

    /** Loads the panel's playlist (type null = Xtream), opens the series section, then the series. */
    private SeriesDetailsFragment openDetails(String type, String platform) throws Exception {
        // A null type gives the Xtream playlist, "m3u" the M3U one; the platform is written after
        // the playlist opens and before MainActivity is built, so the activity reads it on start.
        storePlaylists(entry("0", "Demo", xtreamLink(), type));
        openPlaylist();
        prefs.edit().putString("platform", platform).commit();
        // Unlike SearchTest, the activity is built without the intent from openPlaylist.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 5 of the full menu is the series section.
        rowView(main.fullMenuRecycler, 5).performClick();
        return details((SeriesDetailFragment) waitForFragment(main, "series"));
    }

    private SeriesDetailsFragment details(SeriesDetailFragment browse) throws Exception {
        SeriesDetailsFragment details = firstSeriesDetails(main, browse);
        // The episode list fills after the details fragment appears, so the wait checks for a null
        // adapter first to avoid a NullPointerException while polling.
        waitUntil(() -> details.episodeAdapter != null && !details.episodeAdapter.items.isEmpty());
        return details;
    }

    private static String title(SeriesDetailsFragment details, int episode) {
        // The index counts within the season now shown, not across the whole series.
        return ((EpisodeModel) details.episodeAdapter.items.get(episode)).getTitle();
    }

    private static String playing(PlayerHost player) {
        // Fails with a NullPointerException if the player has no current media item.
        return player.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** The stand-in's streams are no video: only raised events reach the code. */
    private static void quiet(PlayerHost host, Player.Listener listener) {
        host.player.removeListener(listener);
    }

    private <T extends FragmentActivity> T startPlayer(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so a later call sees the next
        // started activity; the class check fails early when the platform chose the other player.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** J19: the series screen shows the series and its poster, cycles its backdrop; details list both seasons' episodes; the reached episode is restored. */
    @Test
    public void seasonsAndEpisodes() throws Exception {
        SeriesDetailsFragment details = openDetails(null, "tv");
        SeriesDetailFragment browse = (SeriesDetailFragment) main.getSupportFragmentManager().findFragmentByTag("series");
        assertEquals("The Harbor", browse.binding.nameText.getText().toString());
        assertEquals("2 Seasons", browse.binding.seasonsText.getText().toString());
        // Glide keeps its request on the image view under this tag; the private field "model" read
        // by reflection is the URL Glide was asked to load.
        Object poster = rowView(browse.binding.recyclerViewEpisode, 0).findViewById(R.id.item_image).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = poster.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(panel.url() + "/logo/2001.png", model.get(poster));
        // Ten seconds of main-looper time is enough for the backdrop timer to move from 2001.png
        // to 2001b.png.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(panel.url() + "/logo/2001b.png", browse.currentBackdropUrl);
        // Two seasons, and the first season's two episodes come first in the list.
        assertEquals(2, details.seasonAdapter.getItemCount());
        assertEquals("The Harbor S01E01 Arrival", title(details, 0));
        assertEquals("The Harbor S01E02 Storm", title(details, 1));

        // Clicking season row 1 reloads episodeAdapter with the second season, so index 0 is now
        // S02E01.
        clickRow(details.binding.seasonGrid, 1);
        assertEquals("The Harbor S02E01 Return", title(details, 0));
        clickRow(details.binding.episodeGrid, 1);
        // peekNextStartedActivity leaves the intent queued; it carries season_pos 1 and position 1
        // for the clicked second episode of the second season.
        Intent play = shadowOf(main).peekNextStartedActivity();
        assertEquals(1, play.getIntExtra("season_pos", -1));
        assertEquals(1, play.getIntExtra("position", -1));
        // The reached episode is written to the stored SeriesModel in the background, so the test
        // waits for episode_pos 1 on the first stored series.
        waitUntil(() -> ((SeriesModel) ChannelRepository.getInstance(app).getSeries(null, false, 0).get(0)).getEpisode_pos() == 1);

        // After the pop, details reopens on seasonPos 1 and episodePos 1, so the restored index
        // points at S02E02.
        main.getSupportFragmentManager().popBackStack();
        SeriesDetailsFragment again = details(browse);
        assertEquals(1, again.seasonPos);
        assertEquals(1, again.episodePos);
        assertEquals("The Harbor S02E02 Lighthouse", title(again, again.episodePos));
    }

    /** J20: the episode plays its /series/ URL on the TV player; its end plays the next; the last one's end closes the player. */
    @Test
    public void episodePlaysAndEndMovesToNext() throws Exception {
        SeriesDetailsFragment details = openDetails(null, "tv");
        // Episode 0 is S01E01, whose stream id 5001 ends the /series/ URL built from the panel's
        // user and password.
        clickRow(details.binding.episodeGrid, 0);
        SeriesPlayerActivity player = startPlayer(SeriesPlayerActivity.class);
        assertEquals(panel.url() + "/series/demo/secret/5001.mp4", playing(player));
        // A raised STATE_ENDED moves to the next episode id 5002 and sets the title as "series -
        // episode".
        player.playerListener.onPlaybackStateChanged(Player.STATE_ENDED);
        assertEquals(panel.url() + "/series/demo/secret/5002.mp4", playing(player));
        assertEquals("The Harbor - The Harbor S01E02 Storm", player.titleText.getText().toString());
        // This end comes on S01E02, the first season's last episode, and the player finishes
        // instead of moving on to the second season.
        player.playerListener.onPlaybackStateChanged(Player.STATE_ENDED);
        assertTrue(player.isFinishing());
    }

    /** M3U on a phone: seasons from the "Name S01 E02" entries; the phone player plays them, one from the sheet too, and hides overlay and controls. */
    @Test
    public void m3uSeasonsAndPhonePlayer() throws Exception {
        // The M3U entries are grouped into seasons by their "S01 E02" parts, while each episode
        // keeps its full entry name as its title.
        SeriesDetailsFragment details = openDetails("m3u", "mobile");
        assertEquals(2, details.seasonAdapter.getItemCount());
        assertEquals("The Harbor S01 E02", title(details, 1));
        clickRow(details.binding.episodeGrid, 0);
        SeriesMobilePlayerActivity player = startPlayer(SeriesMobilePlayerActivity.class);
        assertEquals(panel.url() + "/series/demo/secret/5001.mp4", playing(player));

        // The episodes button opens the MoreEpisodesFragment sheet; choosing row 1 plays 5002
        // without leaving the player.
        player.findViewById(R.id.episodes_button).performClick();
        MoreEpisodesFragment sheet = (MoreEpisodesFragment) waitForFragment(player, "fragment_more_episodes");
        clickRow(sheet.episodesList, 1);
        quiet(player, player.playerListener);
        assertEquals(panel.url() + "/series/demo/secret/5002.mp4", playing(player));
        // The overlay shows right after the switch; five seconds of main-looper time hides it
        // together with the controls.
        assertEquals(View.VISIBLE, player.overlayView.getVisibility());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, player.overlayView.getVisibility());
        assertEquals(View.GONE, player.controlsLayout.getVisibility());
        // Ending 5002, the last of the first season, finishes the phone player as well.
        player.playerListener.onPlaybackStateChanged(Player.STATE_ENDED);
        assertTrue(player.isFinishing());
    }

    /** The section opens empty while no series category is loaded; an M3U series without stored episodes opens with no seasons. */
    @Test
    public void noCategoriesAndNoSeasons() throws Exception {
        storePlaylists(entry("0", "Demo", xtreamLink(), "m3u"));
        openPlaylist();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MyApp.seriesCategories is static, so the loaded list is kept and put back after the
        // empty case; otherwise the second half of the test would see no categories.
        ArrayList loaded = MyApp.seriesCategories;
        MyApp.seriesCategories = new ArrayList();
        rowView(main.fullMenuRecycler, 5).performClick();
        SeriesDetailFragment empty = (SeriesDetailFragment) waitForFragment(main, "series");
        // With no category the browse screen opens with an empty episode adapter.
        assertEquals(0, empty.episodeAdapter.getItemCount());
        MyApp.seriesCategories = loaded;

        // Clears the first stored series' episodes inside a Realm transaction, which Realm
        // requires for writes.
        ChannelRepository.getInstance(app).realm.executeTransaction(realm ->
                ((SeriesModel) realm.where(SeriesModel.class).findFirst()).getEpisodes().clear());
        // A new MainActivity is built so the section reloads the series from the store without
        // episodes; details then shows no seasons.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rowView(main.fullMenuRecycler, 5).performClick();
        SeriesDetailsFragment details = firstSeriesDetails(main, (SeriesDetailFragment) waitForFragment(main, "series"));
        assertEquals(0, details.seasonAdapter.getItemCount());
    }

    /** Favourite persists, flips its label, fills its category; trailer opens YouTube; player setting 1 is VLC (or its install); sort saved. */
    @Test
    public void favouriteTrailerPlayerSettingAndSort() throws Exception {
        SeriesDetailsFragment details = openDetails(null, "tv");
        // The label flips at once while the favourite flag is stored in the background, hence the
        // wait on isIs_favorite.
        details.binding.favoriteButton.performClick();
        assertEquals(details.labels.getRemove_favorites(), details.binding.favoriteButton.getText().toString());
        waitUntil(() -> ((SeriesModel) ChannelRepository.getInstance(app).getSeries(null, false, 0).get(0)).isIs_favorite());
        SeriesDetailFragment browse = (SeriesDetailFragment) main.getSupportFragmentManager().findFragmentByTag("series");
        // Category row 2 then holds the one favoured series; row 0 holds none and hides
        // infoLayout, which shows again once row 2 is loaded back.
        clickRow(browse.binding.recyclerViewCategory, 2);
        assertEquals(1, browse.episodeAdapter.getItemCount());
        clickRow(browse.binding.recyclerViewCategory, 0);
        assertEquals(0, browse.episodeAdapter.getItemCount());
        assertEquals(View.GONE, browse.binding.infoLayout.getVisibility());
        clickRow(browse.binding.recyclerViewCategory, 2);
        waitUntil(() -> browse.binding.infoLayout.getVisibility() == View.VISIBLE);

        details.binding.trailerButton.performClick();
        // The trailer intent's data is the vnd.youtube: scheme followed by the series' trailer id.
        assertEquals("vnd.youtube:Harbor1Trlr", shadowOf(main).getNextStartedActivity().getDataString());

        // With external_player set to 1 and the player package not installed, play only shows a
        // dialog and starts nothing.
        prefs.edit().putInt("external_player", 1).commit();
        details.binding.playButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "org.videolan.vlc";
        // Installing the package through the shadow package manager makes the next play start an
        // intent aimed at that package, with the episode URL as its data.
        shadowOf(app.getPackageManager()).installPackage(vlc);
        details.binding.playButton.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("org.videolan.vlc", intent.getComponent().getPackageName());
        assertEquals(panel.url() + "/series/demo/secret/5001.mp4", intent.getDataString());

        browse.binding.spinnerSortOrder.setSelection(0);
        // The sort choice is stored asynchronously under "series_order", so the test waits for 0.
        waitUntil(() -> prefs.getInt("series_order", -1) == 0);
    }

    /** TV player: resume at the saved position; 5 errors give the error dialog, Play Next plays on; aspect label hides; Back, Yes saves and leaves. */
    @Test
    public void resumeErrorAspectAndExit() throws Exception {
        SeriesDetailsFragment details = openDetails(null, "tv");
        // The saved position key joins the series name, season index and episode id with
        // underscores; 60000 ms is the position stored for episode 5001.
        app.getSharedPreferences("series_positions", 0).edit().putLong("The Harbor_0_5001", 60000L).commit();
        clickRow(details.binding.episodeGrid, 0);
        SeriesPlayerActivity player = startPlayer(SeriesPlayerActivity.class);
        ConfirmDialogFragment resume = (ConfirmDialogFragment) waitForFragment(player, "fragment_resume");
        // Accepting the resume dialog seeks the new player to the stored 60000 ms.
        resume.positiveButton.performClick();
        assertEquals(60000L, player.player.getCurrentPosition());

        // After five raised IO errors the error dialog appears; its Play Next button moves on to
        // episode 5002.
        for (int i = 0; i < 5; i++) {
            player.playerListener.onPlayerError(new PlaybackException("down", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED));
        }
        PlayNextDialogFragment error = (PlayNextDialogFragment) waitForFragment(player, "fragment_error");
        error.playNextButton.performClick();
        quiet(player, player.playerListener);
        assertEquals(panel.url() + "/series/demo/secret/5002.mp4", playing(player));

        player.findViewById(R.id.aspect_button).performClick();
        // Aspect row 2 is labelled "16:9"; the label shows, then six seconds of main-looper time
        // hide it and the controls.
        clickRow(((ResolutionFragment) waitForFragment(player, "fragment_aspect")).recyclerView, 2);
        assertEquals("16:9", player.aspectLabel.getText().toString());
        assertEquals(View.VISIBLE, player.aspectLabel.getVisibility());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.GONE, player.aspectLabel.getVisibility());
        assertEquals(View.GONE, player.controlsLayout.getVisibility());

        // Back asks first; Yes finishes the activity and stores a position under the key of 5002,
        // the episode playing then.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((ConfirmDialogFragment) waitForFragment(player, "fragment_exit")).positiveButton.performClick();
        assertTrue(player.isFinishing());
        assertTrue(app.getSharedPreferences("series_positions", 0).contains("The Harbor_0_5002"));
    }
}
