/*
 * Robolectric tests of the live TV section on the TV and phone layouts. start writes one playlist
 * and the platform preference and builds MainActivity; openLive opens live TV from menu row 2 and,
 * unless the restored channel is locked, waits for a player. Tests then drive the fragment with
 * row clicks, key events and looper idling, and check playback by comparing the current media
 * item's URI with stream(). PIN, search, track and channel EPG dialogs are child fragments of the
 * live fragment, found by tag or by the EPG container id.
 */
package obnefen.fourk;

import static org.junit.Assert.*;
import static obnefen.fourk.StandIns.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.media3.common.C;
import androidx.media3.ui.AspectRatioFrameLayout;
import app.catchup.CatchUpFragment;
import app.data.ChannelRepository;
import app.dialogs.ChannelSearchFragment;
import app.dialogs.PinEntryFragment;
import app.dialogs.TrackSelectFragment;
import app.livetv.channels.ChannelOverlayFragment;
import app.livetv.channels.LiveChannelBaseFragment;
import app.livetv.channels.PlayerControlsFragment;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import obnefen.fourk.models.CatchUpEpg;
import obnefen.fourk.models.CatchupModel;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.WordModels;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.search.SearchFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Live TV: browse and play (J12), favourites, locks, PIN, search and track dialogs (J13), channel EPG page (J14). */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the panel's playlist (Xtream, or M3U for type "m3u") and starts MainActivity on the platform. */
    private MainActivity start(String type, String platform) throws Exception {
        storePlaylists(entry("0", "Demo", xtreamLink(), type));
        // commit() writes synchronously, so the platform value (tv or mobile) is stored before the
        // activity is built.
        app.getSharedPreferences("PREF", 0).edit().putString("platform", platform).commit();
        openPlaylist();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the menu row "live_tv"; waits until a channel plays unless it is locked. */
    private static LiveChannelBaseFragment openLive(MainActivity main, boolean plays) throws Exception {
        rowView(main.fullMenuRecycler, 2).performClick();
        LiveChannelBaseFragment live = (LiveChannelBaseFragment) waitForFragment(main, "live_tv");
        // plays is false when the restored channel is locked: the PIN dialog holds playback back,
        // so waiting for a player would not succeed.
        waitUntil(() -> !plays || live.player != null);
        return live;
    }

    private static String playing(LiveChannelBaseFragment live) {
        return live.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    private static String stream(String id) {
        // Rebuilds the panel's live URL for an Xtream stream id; for example, 101 ends in /101.ts.
        return panel.url() + "/live/demo/secret/" + id + ".ts";
    }

    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * findFragmentById on this container shows whether the channel EPG page is open.
     */
    private static final int EPG = R.id.catch_up_container;

    private static androidx.fragment.app.Fragment child(LiveChannelBaseFragment live, String tag) {
        return live.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static void pin(LiveChannelBaseFragment live, String tag, String pin) throws Exception {
        PinEntryFragment dialog = (PinEntryFragment) child(live, tag);
        dialog.pinField.setText(pin);
        dialog.confirmButton.performClick();
        // Drains posted work so the toast or playback change from the PIN is in place for the next
        // assertion; the dialog is looked up again by tag on each call.
        waitUntil(() -> true);
    }

    private static TrackSelectFragment picker(LiveChannelBaseFragment live) throws Exception {
        // Waits for resumed, not only added, so the picker's list has views before a row is
        // clicked; the same tag serves both the audio and the subtitle pickers.
        waitUntil(() -> child(live, "fragment_subtitle") instanceof TrackSelectFragment
                && child(live, "fragment_subtitle").isResumed());
        return (TrackSelectFragment) child(live, "fragment_subtitle");
    }

    /** J12: categories, channels; a click plays the Xtream URL; now/next EPG; the info panel follows the played channel; fullscreen panel hides; zap; number (last one; none matching); last channel restored. */
    @Test
    public void browseAndPlay() throws Exception {
        MainActivity main = start(null, "tv");
        ChannelOverlayFragment live = (ChannelOverlayFragment) openLive(main, true);
        assertEquals(stream("101"), playing(live));
        // Category row 6 is Sports, with two channels; its row 1 is stream 202, titled by number
        // and name as 4 Sport Two.
        assertEquals("Sports", ((TextView) rowView(live.categoryGrid, 6)).getText().toString());
        clickRow(live.categoryGrid, 6);
        assertEquals(2, live.channelGrid.getAdapter().getItemCount());
        clickRow(live.channelGrid, 1);
        assertEquals(stream("202"), playing(live));
        assertEquals("4 Sport Two", live.channelTitle.getText().toString());
        // pass(2) runs the timers due within two seconds before the now and next lines are
        // awaited.
        pass(2);
        waitUntil(() -> live.currentTitle.getText().toString().startsWith("Sport Two at "));
        assertTrue(live.nextTitle.getText().toString().startsWith("Sport Two at "));

        // Clicking the row that is already playing goes fullscreen instead of replaying: the info
        // panel shows and the menu panel turns INVISIBLE.
        rowView(live.channelGrid, 1).performClick();
        assertTrue(live.fullscreen);
        assertEquals(View.VISIBLE, live.infoPanel.getVisibility());
        assertEquals(View.INVISIBLE, main.menuPanel.getVisibility());
        pass(12);
        assertEquals(View.GONE, live.infoPanel.getVisibility());
        // DPAD_RIGHT in fullscreen zaps to the other Sports channel, 201, and shows the info panel
        // again.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(stream("201"), playing(live));
        assertEquals(View.VISIBLE, live.infoPanel.getVisibility());
        pass(2);
        waitUntil(() -> live.currentTitle.getText().toString().startsWith("Sport One at "));
        // Digit 4 is echoed at once, but channel number 4 (202) plays only after the three-second
        // pause.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4));
        assertEquals("4", live.searchResultLabel.getText().toString());
        pass(3);
        assertEquals(stream("202"), playing(live));
        // Category row 7 resets channelIndex to 0; digit 5 then plays 301, Kids One.
        clickRow(live.categoryGrid, 7);
        assertEquals(0, live.channelIndex);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        pass(3);
        assertEquals(stream("301"), playing(live));
        assertEquals("5 Kids One", live.channelTitle.getText().toString());
        // Digit 4 matched 202 in Sports but finds nothing in this category, so a toast shows and
        // 301 keeps playing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4));
        pass(3);
        assertEquals(live.labels.getNo_channels(), ShadowToast.getTextOfLatestToast());
        assertEquals(stream("301"), playing(live));

        // A new MainActivity restores the last channel, 301, and its category, 7.
        LiveChannelBaseFragment back = openLive(Robolectric.buildActivity(MainActivity.class).setup().get(), true);
        assertEquals(stream("301"), playing(back));
        assertEquals(7, back.categoryIndex);

        // Leaving for films from "Latest" stores the playing channel's own category and position.
        clickRow(back.categoryGrid, 6);
        clickRow(back.channelGrid, 0);
        clickRow(back.categoryGrid, 0);
        // Sport One, picked as row 0 of category 6, sits at row 1 of Latest, yet the stored pair
        // is category 6 and channel 0.
        assertEquals("Sport One", ((EPGChannel) back.channels.get(1)).getName());
        back.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_RED));
        assertEquals(6, new ChannelRepository(app, 0).getLastCategory());
        assertEquals(0, new ChannelRepository(app, 0).getLastChannel());
    }

    /** J12, M3U: the entry's URL plays whatever stream format is set; no now/next EPG; the EPG button only says so. */
    @Test
    public void m3uPlaylist() throws Exception {
        // The stream format is set to m3u8, yet the URL asserted below still ends in .ts: the M3U
        // entry's own URL plays unchanged.
        app.getSharedPreferences("PREF", 0).edit().putString("live_stream_format", "m3u8").commit();
        ChannelOverlayFragment live = (ChannelOverlayFragment) openLive(start("m3u", "tv"), true);
        assertEquals(((EPGChannel) live.channels.get(0)).getUrl(), playing(live));
        assertTrue(playing(live).endsWith("/101.ts"));
        pass(2);
        // M3U has no guide, so after two seconds the next line shows no_information.
        assertEquals(live.labels.getNo_information(), live.nextTitle.getText().toString());
        live.epgButton.performClick();
        assertEquals(live.labels.getNo_epg_avaliable(), ShadowToast.getTextOfLatestToast());
        // Posted work is drained so that an EPG page, had one been added, would be found in the
        // container.
        waitUntil(() -> true);
        assertNull(live.getChildFragmentManager().findFragmentById(EPG));
    }

    /** J13: locks ask the PIN (empty, wrong refused); favourite and lock stay after the playlist is loaded again. */
    @Test
    public void favouritesAndLocks() throws Exception {
        ChannelOverlayFragment live = (ChannelOverlayFragment) openLive(start(null, "tv"), true);
        WordModels words = live.labels;
        live.lockButton.performClick();
        assertEquals(words.getChannel_locked(), ShadowToast.getTextOfLatestToast());
        // Moving to row 1 (102) and back to row 0 must ask for the PIN of the just-locked 101.
        clickRow(live.channelGrid, 1);
        clickRow(live.channelGrid, 0);
        // Empty and wrong PINs are refused with different toasts while 102 keeps playing; only
        // 0000 switches to 101.
        pin(live, "fragment_channel_lock", "");
        assertEquals(words.getPut_pin_code(), ShadowToast.getTextOfLatestToast());
        pin(live, "fragment_channel_lock", "1234");
        assertEquals(words.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        assertEquals(stream("102"), playing(live));
        pin(live, "fragment_channel_lock", "0000");
        assertEquals(stream("101"), playing(live));

        // Category row 4 is locked: a wrong PIN leaves categoryIndex at 1, where it was, and 0000
        // opens row 4 with its one channel.
        clickRow(live.categoryGrid, 4);
        pin(live, "fragment_lock", "9999");
        assertEquals(1, live.categoryIndex);
        pin(live, "fragment_lock", "0000");
        assertEquals(4, live.categoryIndex);
        assertEquals(1, live.channels.size());
        live.favoriteButton.performClick();
        assertEquals(words.getChannel_added_to_fav(), ShadowToast.getTextOfLatestToast());
        // The button text turns to remove_favorites only after the UI updates, so it is awaited.
        waitUntil(() -> words.getRemove_favorites().equals(live.favoriteButton.getText().toString()));

        // Loading the playlist again restores the locked last channel, so openLive must not wait
        // for a player; the PIN releases playback.
        LiveChannelBaseFragment reloaded = openLive(start(null, "tv"), false);
        pin(reloaded, "fragment_channel_lock", "0000");
        assertEquals(stream("101"), playing(reloaded));
        // Category row 3 then holds only News One, kept across the reload.
        clickRow(reloaded.categoryGrid, 3);
        assertEquals(1, reloaded.channels.size());
        assertEquals("News One", ((EPGChannel) reloaded.channels.get(0)).getName());
        // The unlocked category starts at its first channel, not at the one played before.
        clickRow(reloaded.categoryGrid, 1);
        clickRow(reloaded.channelGrid, 2);
        clickRow(reloaded.categoryGrid, 4);
        pin(reloaded, "fragment_lock", "0000");
        assertEquals(0, reloaded.channelIndex);
    }

    /** J13: the channel search dialog plays the pick; the audio picker lists the stream's languages, keeps the pick. */
    @Test
    public void channelSearchAndTracks() throws Exception {
        ChannelOverlayFragment live = (ChannelOverlayFragment) openLive(start(null, "tv"), true);
        // The button named hideButton is the one that opens fragment_search.
        live.hideButton.performClick();
        waitUntil(() -> child(live, "fragment_search") != null);
        ChannelSearchFragment dialog = (ChannelSearchFragment) child(live, "fragment_search");
        dialog.searchField.setText("kids");
        assertEquals(1, dialog.resultGrid.getAdapter().getItemCount());
        clickRow(dialog.resultGrid, 0);
        assertEquals(stream("301"), playing(live));
        assertNull(child(live, "fragment_search"));

        // Four track groups must load before the picker can list the languages.
        waitUntil(() -> live.player.getCurrentTracks().getGroups().size() == 4);
        live.searchButton.performClick();
        TrackSelectFragment picker = picker(live);
        assertEquals(Arrays.asList("Default", "English", "Spanish"), picker.items);
        // Row 2 is picked; reopening shows selectedIndex 2, so the pick is kept.
        clickRow(picker.listView, 2);
        live.searchButton.performClick();
        assertEquals(2, picker(live).selectedIndex);
    }

    /** J14: the EPG button opens the channel's EPG page: days, programmes, details of the one on air; Back closes it. */
    @Test
    public void channelEpgPage() throws Exception {
        MainActivity main = start(null, "tv");
        ChannelOverlayFragment live = (ChannelOverlayFragment) openLive(main, true);
        live.panelEpgButton.performClick();
        waitUntil(() -> live.getChildFragmentManager().findFragmentById(EPG) != null);
        CatchUpFragment epg = (CatchUpFragment) live.getChildFragmentManager().findFragmentById(EPG);
        assertEquals("News One", epg.binding.channelNameText.getText().toString());
        waitUntil(() -> epg.pendingEvents != null);
        // The entry at selectedChannelIndex is named by today's date in the page's own dateFormat,
        // so the check holds on any day.
        assertEquals(epg.dateFormat.format(new Date()), ((CatchupModel) epg.pendingEvents.get(epg.selectedChannelIndex)).getName());
        // The selected programme is the one whose now_playing is 1.
        assertEquals(1, ((CatchUpEpg) epg.epgEvents.get(epg.selectedEpgIndex)).getNow_playing());
        assertTrue(epg.binding.titleText.getText().toString().startsWith("News One at "));
        assertEquals(epg.epgEvents.size(), epg.binding.epgGrid.getAdapter().getItemCount());

        // Back is dispatched as a full press, down then up; the page closes while the live
        // fragment stays added.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> live.getChildFragmentManager().findFragmentById(EPG) == null);
        assertTrue(live.isAdded());
    }

    private void writeSettings(int mode) {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the WRITE_SETTINGS app-op for this app's uid and package, which the brightness
        // control checks before writing.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    /** J12/J13, phone: a searched channel opens fullscreen; resize, play/pause, zap, volume, brightness, subtitles; back. */
    @Test
    public void mobileControls() throws Exception {
        MainActivity main = start(null, "mobile");
        rowView(main.fullMenuRecycler, 0).performClick();
        SearchFragment search = (SearchFragment) waitForFragment(main, "search");
        search.binding.searchInput.setText("news two");
        // Searching for news two and clicking the result opens PlayerControlsFragment fullscreen
        // on 102.
        clickRow(search.binding.liveGrid, 0);
        waitUntil(() -> main.currentFragment() instanceof PlayerControlsFragment);
        PlayerControlsFragment live = (PlayerControlsFragment) main.currentFragment();
        waitUntil(() -> live.player != null);
        assertEquals(stream("102"), playing(live));
        assertTrue(live.fullscreen);

        live.resizeButton.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, live.playerView.getResizeMode());
        live.resizeButton.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, live.playerView.getResizeMode());
        live.playPauseButton.performClick();
        assertFalse(live.player.getPlayWhenReady());
        live.playPauseButton.performClick();
        assertTrue(live.player.getPlayWhenReady());
        // skipBack from 102 plays 101; after category row 1 is chosen, skipBack plays 301 and
        // skipForward returns to 101, so the two buttons step in opposite directions.
        live.skipBackButton.performClick();
        assertEquals(stream("101"), playing(live));
        clickRow(live.categoryGrid, 1);
        live.skipBackButton.performClick();
        assertEquals(stream("301"), playing(live));
        live.skipForwardButton.performClick();
        assertEquals(stream("101"), playing(live));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Progress 50 maps to half the maximum music volume by integer division: a maximum of 15
        // gives 7.
        live.onProgressChanged(live.volumeBar, 50, true);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Without the app-op, a brightness change opens the ACTION_MANAGE_WRITE_SETTINGS screen
        // instead of writing the value.
        writeSettings(AppOpsManager.MODE_ERRORED);
        live.onProgressChanged(live.brightnessBar, 200, true);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        writeSettings(AppOpsManager.MODE_ALLOWED);
        // With the app-op allowed, progress 102 is written as system brightness 102 and the window
        // gets 102 / 255 = 0.4.
        live.onProgressChanged(live.brightnessBar, 102, true);
        assertEquals(102, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0.4f, main.getWindow().getAttributes().screenBrightness, 0.001f);

        waitUntil(() -> live.player.getCurrentTracks().getGroups().size() == 4);
        // Subtitles start off; nextButton opens the track picker, and row 1 turns them on both in
        // the stored setting and by removing TEXT from the disabled track types.
        assertFalse(new ChannelRepository(app, 0).isSubtitleEnabled());
        live.nextButton.performClick();
        clickRow(picker(live).listView, 1);
        assertTrue(new ChannelRepository(app, 0).isSubtitleEnabled());
        assertFalse(live.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        live.infoPanel.setVisibility(View.GONE); // hidden by its timer: a tap on the video shows it again
        live.playerView.getVideoSurfaceView().performClick();
        assertEquals(View.VISIBLE, live.infoPanel.getVisibility());
        live.backButton.performClick();
        assertFalse(live.fullscreen);
        assertEquals(View.VISIBLE, main.menuPanel.getVisibility());
    }
}
