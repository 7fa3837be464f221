package obnefen.fourk;

import static org.junit.Assert.*;
import static obnefen.fourk.StandIns.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import app.catchup.CatchUpFragment;
import app.dialogs.ChannelSearchFragment;
import app.dialogs.PinEntryFragment;
import app.dialogs.TrackSelectFragment;
import app.data.ChannelRepository;
import androidx.media3.common.C;
import app.livetv.channels.ChannelOverlayFragment;
import app.livetv.channels.LiveChannelBaseFragment;
import app.livetv.channels.PlayerControlsFragment;
import android.app.AppOpsManager;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import androidx.media3.ui.AspectRatioFrameLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import obnefen.fourk.models.CatchUpEpg;
import obnefen.fourk.models.CatchupModel;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.WordModels;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.search.SearchFragment;
import obnefen.fourk.pages.playlist.PlaylistActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Live TV: browse and play (J12), favourites, locks and PIN (J13), the channel EPG page (J14). */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Loads the panel's playlist (Xtream, or M3U for type "m3u") and starts MainActivity on the given platform. */
    private MainActivity start(String type, String platform) throws Exception {
        storePlaylists(entry("0", "Demo", xtreamLink(), type));
        app.getSharedPreferences("PREF", 0).edit().putString("platform", platform).commit();
        PlaylistActivity chooser = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        clickRow(chooser.playlistView, 0);
        waitUntil(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the menu row "live_tv" and waits until a channel plays. */
    private LiveChannelBaseFragment openLive(MainActivity main) throws Exception {
        rowView(main.fullMenuRecycler, 2).performClick();
        LiveChannelBaseFragment live = (LiveChannelBaseFragment) waitForFragment(main, "live_tv");
        waitUntil(() -> live.player != null);
        return live;
    }

    private static String playing(LiveChannelBaseFragment live) {
        return live.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    private static String stream(String id) {
        return panel.url() + "/live/demo/secret/" + id + ".ts";
    }

    private static void key(MainActivity main, int code) throws Exception {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        waitUntil(() -> true);
    }

    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** J12: categories and channels from the panel; a clicked channel plays its Xtream URL; now/next EPG; the fullscreen panel hides itself; zap and number entry; the last channel comes back. */
    @Test
    public void browseAndPlay() throws Exception {
        MainActivity main = start(null, "tv");
        ChannelOverlayFragment live = (ChannelOverlayFragment) openLive(main);
        assertEquals(stream("101"), playing(live));

        assertEquals("Sports", ((TextView) rowView(live.categoryGrid, 6)).getText().toString());
        clickRow(live.categoryGrid, 6);
        assertEquals(2, live.channelGrid.getAdapter().getItemCount());
        clickRow(live.channelGrid, 1);
        assertEquals(stream("202"), playing(live));
        pass(2);
        waitUntil(() -> live.currentTitle.getText().toString().startsWith("Sport Two at "));
        assertTrue(live.nextTitle.getText().toString().startsWith("Sport Two at "));

        rowView(live.channelGrid, 1).performClick();
        assertTrue(live.fullscreen);
        assertEquals(View.VISIBLE, live.infoPanel.getVisibility());
        assertEquals(View.INVISIBLE, main.menuPanel.getVisibility());
        pass(12);
        assertEquals(View.GONE, live.infoPanel.getVisibility());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(stream("201"), playing(live));
        assertEquals(View.VISIBLE, live.infoPanel.getVisibility());
        pass(2);
        waitUntil(() -> live.currentTitle.getText().toString().startsWith("Sport One at "));

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4));
        assertEquals("4", live.searchResultLabel.getText().toString());
        pass(3);
        assertEquals(stream("202"), playing(live));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveChannelBaseFragment back = openLive(again);
        assertEquals(stream("202"), playing(back));
        assertEquals(6, back.categoryIndex);
    }

    private static void pin(LiveChannelBaseFragment live, String tag, String pin) throws Exception {
        PinEntryFragment dialog = (PinEntryFragment) live.getChildFragmentManager().findFragmentByTag(tag);
        dialog.pinField.setText(pin);
        dialog.confirmButton.performClick();
        waitUntil(() -> true);
    }

    /** J13: a lock asks the PIN (empty and wrong refused, the right one plays); the lock category asks it too; favourite and lock stay after the playlist is loaded again. */
    @Test
    public void favouritesAndLocks() throws Exception {
        MainActivity main = start(null, "tv");
        ChannelOverlayFragment live = (ChannelOverlayFragment) openLive(main);
        WordModels words = live.labels;
        live.lockButton.performClick();
        assertEquals(words.getChannel_locked(), ShadowToast.getTextOfLatestToast());
        clickRow(live.channelGrid, 1);
        assertEquals(stream("102"), playing(live));

        clickRow(live.channelGrid, 0);
        pin(live, "fragment_channel_lock", "");
        assertEquals(words.getPut_pin_code(), ShadowToast.getTextOfLatestToast());
        pin(live, "fragment_channel_lock", "1234");
        assertEquals(words.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        assertEquals(stream("102"), playing(live));
        pin(live, "fragment_channel_lock", "0000");
        assertEquals(stream("101"), playing(live));

        clickRow(live.categoryGrid, 4);
        pin(live, "fragment_lock", "9999");
        assertEquals(1, live.categoryIndex);
        pin(live, "fragment_lock", "0000");
        assertEquals(4, live.categoryIndex);
        assertEquals(Arrays.asList("News One"), channelNames(live));

        live.favoriteButton.performClick();
        assertEquals(words.getChannel_added_to_fav(), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> words.getRemove_favorites().equals(live.favoriteButton.getText().toString()));

        MainActivity again = start(null, "tv");
        rowView(again.fullMenuRecycler, 2).performClick();
        LiveChannelBaseFragment reloaded = (LiveChannelBaseFragment) waitForFragment(again, "live_tv");
        pin(reloaded, "fragment_channel_lock", "0000");
        assertEquals(stream("101"), playing(reloaded));
        clickRow(reloaded.categoryGrid, 3);
        assertEquals(Arrays.asList("News One"), channelNames(reloaded));
    }

    private static List<String> channelNames(LiveChannelBaseFragment live) {
        List<String> names = new ArrayList<>();
        for (Object c : live.channels) {
            names.add(((EPGChannel) c).getName());
        }
        return names;
    }

    /** J14: the EPG button opens the channel's EPG page: its days, its programmes from the panel and the details of the one on air; Back closes it. */
    @Test
    public void channelEpgPage() throws Exception {
        MainActivity main = start(null, "tv");
        ChannelOverlayFragment live = (ChannelOverlayFragment) openLive(main);
        live.epgButton2.performClick();
        waitUntil(() -> live.getChildFragmentManager().findFragmentById(R.id.catch_up_container) != null);
        CatchUpFragment epg = (CatchUpFragment) live.getChildFragmentManager().findFragmentById(R.id.catch_up_container);
        assertEquals("News One", epg.binding.channelNameText.getText().toString());
        waitUntil(() -> epg.pendingEvents != null);
        int programmes = 0;
        for (Object day : epg.pendingEvents) {
            programmes += ((CatchupModel) day).getEpgEvents().size();
        }
        assertEquals(6, programmes);
        assertEquals(epg.dateFormat.format(new Date()), ((CatchupModel) epg.pendingEvents.get(epg.selectedChannelIndex)).getName());
        assertEquals(1, ((CatchUpEpg) epg.epgEvents.get(epg.selectedEpgIndex)).getNow_playing());
        assertTrue(epg.binding.titleText.getText().toString().startsWith("News One at "));
        assertEquals(epg.epgEvents.size(), epg.binding.epgGrid.getAdapter().getItemCount());

        key(main, KeyEvent.KEYCODE_BACK);
        assertNull(live.getChildFragmentManager().findFragmentById(R.id.catch_up_container));
        assertTrue(live.isAdded());
    }

    /** J12/J13 on a phone: a channel found on the search screen opens live TV fullscreen on it; resize, play/pause, zap, volume, brightness, a subtitle pick turns subtitles on; back leaves fullscreen. */
    @Test
    public void mobileControls() throws Exception {
        MainActivity main = start(null, "mobile");
        rowView(main.fullMenuRecycler, 0).performClick();
        SearchFragment search = (SearchFragment) waitForFragment(main, "search");
        search.binding.searchInput.setText("news two");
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
        live.skipBackButton.performClick();
        assertEquals(stream("101"), playing(live));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        live.onProgressChanged(live.volumeBar, 50, true);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 50 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        live.onProgressChanged(live.brightnessBar, 200, true);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        live.onProgressChanged(live.brightnessBar, 102, true);
        assertEquals(102, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0.4f, main.getWindow().getAttributes().screenBrightness, 0.001f);

        waitUntil(() -> live.player.getCurrentTracks().getGroups().size() == 4);
        assertFalse(new ChannelRepository(app, 0).isSubtitleEnabled());
        live.nextButton.performClick();
        clickRow(picker(live).listView, 1);
        assertTrue(new ChannelRepository(app, 0).isSubtitleEnabled());
        assertFalse(live.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));

        live.backButton.performClick();
        assertFalse(live.fullscreen);
        assertEquals(View.VISIBLE, main.menuPanel.getVisibility());
    }

    /** J13: the channel search dialog plays the picked channel; the audio track picker lists the stream's languages and keeps the pick. */
    @Test
    public void channelSearchAndTracks() throws Exception {
        MainActivity main = start(null, "tv");
        ChannelOverlayFragment live = (ChannelOverlayFragment) openLive(main);
        live.hideButton.performClick();
        waitUntil(() -> live.getChildFragmentManager().findFragmentByTag("fragment_search") != null);
        ChannelSearchFragment dialog = (ChannelSearchFragment) live.getChildFragmentManager().findFragmentByTag("fragment_search");
        dialog.searchField.setText("kids");
        assertEquals(1, dialog.resultGrid.getAdapter().getItemCount());
        clickRow(dialog.resultGrid, 0);
        assertEquals(stream("301"), playing(live));
        assertNull(live.getChildFragmentManager().findFragmentByTag("fragment_search"));

        waitUntil(() -> live.player.getCurrentTracks().getGroups().size() == 4);
        live.searchButton.performClick();
        TrackSelectFragment picker = picker(live);
        assertEquals(Arrays.asList("Default", "English", "Spanish"), picker.items);
        clickRow(picker.listView, 2);
        assertEquals(2, live.selectedAudio);
        live.searchButton.performClick();
        assertEquals(2, picker(live).selectedIndex);
    }

    private static TrackSelectFragment picker(LiveChannelBaseFragment live) throws Exception {
        waitUntil(() -> live.getChildFragmentManager().findFragmentByTag("fragment_subtitle") instanceof TrackSelectFragment
                && ((TrackSelectFragment) live.getChildFragmentManager().findFragmentByTag("fragment_subtitle")).isResumed());
        return (TrackSelectFragment) live.getChildFragmentManager().findFragmentByTag("fragment_subtitle");
    }

    /** J12, M3U playlist: the channel plays the list entry's URL whatever stream format is set; no now/next EPG is asked and the EPG button only says so. */
    @Test
    public void m3uPlaylist() throws Exception {
        app.getSharedPreferences("PREF", 0).edit().putString("live_stream_format", "m3u8").commit();
        MainActivity main = start("m3u", "tv");
        ChannelOverlayFragment live = (ChannelOverlayFragment) openLive(main);
        assertEquals(((EPGChannel) live.channels.get(0)).getUrl(), playing(live));
        assertTrue(playing(live).endsWith("/101.ts"));
        pass(2);
        waitUntil(() -> true);
        assertEquals(live.labels.getNo_information(), live.nextTitle.getText().toString());
        live.epgButton.performClick();
        assertEquals(live.labels.getNo_epg_avaliable(), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> true);
        assertNull(live.getChildFragmentManager().findFragmentById(R.id.catch_up_container));
    }
}
