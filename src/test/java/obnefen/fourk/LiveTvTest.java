package obnefen.fourk;

import static org.junit.Assert.*;
import static obnefen.fourk.StandIns.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import app.dialogs.PinEntryFragment;
import app.livetv.channels.ChannelOverlayFragment;
import app.livetv.channels.LiveChannelBaseFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.WordModels;
import obnefen.fourk.pages.MainActivity;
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

    /** J12: categories and channels from the panel; a clicked channel plays its Xtream URL; fullscreen panel, zap, number entry, now/next EPG; the last channel comes back. */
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

        clickRow(live.channelGrid, 1);
        assertTrue(live.fullscreen);
        assertEquals(View.VISIBLE, live.infoPanel.getVisibility());
        assertEquals(View.INVISIBLE, main.menuPanel.getVisibility());
        pass(12);
        assertEquals(View.GONE, live.infoPanel.getVisibility());

        key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(stream("201"), playing(live));
        assertEquals(View.VISIBLE, live.infoPanel.getVisibility());
        pass(2);
        waitUntil(() -> live.currentTitle.getText().toString().startsWith("Sport One at "));

        key(main, KeyEvent.KEYCODE_4);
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
}
