/*
 * Robolectric tests of the catch-up section and its archive player. Each test stores one playlist,
 * builds MainActivity, opens the catch-up menu row and clicks rows of the section's lists, then
 * checks the played URL, toasts, and the PIN or error dialogs. openMain must run before the other
 * helpers, because they read main and catchUp. Playback errors are raised through the listener the
 * player activity registered, which is found by reflection.
 */
package obnefen.fourk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static obnefen.fourk.StandIns.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

import app.channels.CatchUpFragment;
import app.channels.CatchUpPlayerListener;
import app.data.ChannelFlagUpdate;
import app.data.ChannelRepository;
import app.dialogs.PinEntryFragment;
import app.dialogs.PlayNextDialogFragment;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.CatchupModel;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.pages.catchup.CatchUpPlayerActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Catch-up section and catch-up player (J15). */
@RunWith(RobolectricTestRunner.class)
public class CatchUpTest {
    private MainActivity main;
    private CatchUpFragment catchUp;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    /** J15: a past programme plays its archive URL; a programme without archive only shows the toast. */
    @Test
    public void archivedProgrammePlaysArchiveUrl() throws Exception {
        CatchUpPlayerActivity player = playArchivedProgramme();
        String url = player.player.getCurrentMediaItem().localConfiguration.uri.toString();
        // start_timestamp is in seconds, hence the times 1000 for Date; the pattern is applied in
        // the default time zone with Locale.US, the same form the URL carries.
        String start = new java.text.SimpleDateFormat("yyyy-MM-dd:HH-mm", java.util.Locale.US).format(new java.util.Date(player.programs.get(player.programIndex).getStart_timestamp() * 1000));
        // The expected URL joins the panel URL, the timeshift path, the formatted start and the
        // first channel's stream id 101.
        assertEquals(panel.url() + "/timeshift/demo/secret/60/" + start + "/101.ts", url);
        assertEquals(View.VISIBLE, player.overlayView.getVisibility());
        // The overlay is visible at first, and a timer hides it within six seconds of idled looper
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, player.overlayView.getVisibility());

        // The last slot of the last day is the programme that the assertions below expect to have
        // no archive.
        int lastDay = catchUp.epgAdapter.getItemCount() - 1;
        clickRow(catchUp.binding.epgList, lastDay);
        // Scrolled first because a RecyclerView only has views for rows in view, and the click
        // needs the row's view.
        catchUp.binding.timeSlotList.scrollToPosition(catchUp.timeSlotAdapter.getItemCount() - 1);
        clickRow(catchUp.binding.timeSlotList, catchUp.timeSlotAdapter.getItemCount() - 1);
        assertEquals("This program can not be play", ShadowToast.getTextOfLatestToast());
        // Null proves this click started nothing, since getNextStartedActivity in
        // playArchivedProgramme already took the player Intent off the queue.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** Errors restart the stream three times, then the error dialog: Play Next plays the next programme, Exit leaves. */
    @Test
    public void errorsRetryThenPlayNextDialog() throws Exception {
        CatchUpPlayerActivity player = playArchivedProgramme();
        String first = player.currentStream;
        // Captured now because the player is null once the error dialog shows (asserted below), so
        // registered could no longer read it.
        Player.Listener listener = registered(player);
        PlayNextDialogFragment shown = failUntilDialog(player);
        // One more error while the dialog shows replaces it: an error dialog stays on screen.
        listener.onPlayerError(new PlaybackException("stand-in error", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED));
        waitUntil(() -> true);
        PlayNextDialogFragment dialog = (PlayNextDialogFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_error");
        assertNotSame(shown, dialog);
        // Still 3, because the error raised while the dialog showed did not count as another
        // retry.
        assertEquals(3, player.retryCount);
        assertEquals(null, player.player);
        assertEquals(first, player.currentStream);
        assertEquals(player.words.getPlay_back_error(), dialog.titleView.getText().toString());

        int index = player.programIndex;
        // Play Next moves programIndex forward by exactly one and builds a new player for that
        // programme on the same stream id.
        dialog.playNextButton.performClick();
        assertEquals(index + 1, player.programIndex);
        String next = player.player.getCurrentMediaItem().localConfiguration.uri.toString();
        assertNotEquals(first, next);
        assertTrue(next.endsWith("/101.ts"));

        // Play Next removed the dialog, so the new player must be failed again until a fresh
        // dialog offers Exit, which finishes the activity.
        failUntilDialog(player).exitButton.performClick();
        assertTrue(player.isFinishing());
    }

    /** Raises playback errors through the listener the player registered until the error dialog shows (at most four). */
    private static PlayNextDialogFragment failUntilDialog(CatchUpPlayerActivity player) throws Exception {
        // Loops on the dialog's absence rather than a fixed count. With three retries, errors 0 to
        // 2 restart the stream and error 3 shows the dialog; a fifth error would fail the
        // assertion.
        for (int errors = 0; player.getSupportFragmentManager().findFragmentByTag("fragment_error") == null; errors++) {
            assertTrue(errors < 4);
            registered(player).onPlayerError(new PlaybackException("stand-in error", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED));
            waitUntil(() -> true);
        }
        return (PlayNextDialogFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_error");
    }

    /** The empty catch-up list only toasts; a locked channel and the lock category ask the PIN (empty and wrong refused). */
    @Test
    public void lockedChannelAndCategoryAskPin() throws Exception {
        openMain();
        ChannelRepository store = ChannelRepository.getInstance(RuntimeEnvironment.getApplication());
        // Flags the channel named Sport One inside a Realm transaction on the shared repository,
        // then saves the resulting locked list through a repository bound to main.
        store.realm.executeTransaction(new ChannelFlagUpdate("Sport One", true, 1));
        new ChannelRepository(main, 0).saveLockedChannels(store.getLockedChannels());
        // The static category list is swapped for an empty one so the menu row only toasts. It is
        // restored before openCatchUp, which could not open the section otherwise.
        ArrayList categories = MyApp.catchUpCategories;
        MyApp.catchUpCategories = new ArrayList();
        clickRow(main.fullMenuRecycler, 3);
        assertEquals("No Catch up categories", ShadowToast.getTextOfLatestToast());
        assertNotEquals("catch_up", main.currentSection);
        MyApp.catchUpCategories = categories;
        openCatchUp();

        // Channel row 1 is the locked Sport One, so the click opens the channel PIN dialog as a
        // child fragment.
        clickRow(catchUp.binding.channelList, 1);
        PinEntryFragment pin = (PinEntryFragment) waitForChild("fragment_channel_lock");
        // The same dialog instance takes both attempts: a wrong PIN is refused with a toast and
        // leaves the dialog open, then 0000 shows the channel.
        pin.pinField.setText("1234");
        pin.confirmButton.performClick();
        assertEquals(catchUp.labels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        pin.pinField.setText("0000");
        pin.confirmButton.performClick();
        waitUntil(() -> "Sport One".equals(catchUp.binding.channelName.getText().toString()));

        int lock = names(catchUp.categories).indexOf(catchUp.labels.getLock());
        clickRow(catchUp.binding.categoryList, lock);
        PinEntryFragment categoryPin = (PinEntryFragment) waitForChild("fragment_lock");
        categoryPin.confirmButton.performClick();
        assertEquals(catchUp.labels.getPut_pin_code(), ShadowToast.getTextOfLatestToast());
        categoryPin.pinField.setText("0000");
        categoryPin.confirmButton.performClick();
        // selectedCategory moves to the lock category only after the PIN is accepted, and that
        // category then holds the one locked channel.
        waitUntil(() -> catchUp.selectedCategory == lock);
        assertEquals(1, catchUp.channelAdapter.getItemCount());
    }

    /** A saved locked channel asks the PIN before its guide is fetched; an M3U list without archive channels opens on the categories. */
    @Test
    public void savedChannelAndEmptyCategories() throws Exception {
        openMain();
        ChannelRepository store = ChannelRepository.getInstance(RuntimeEnvironment.getApplication());
        // Sport One is flagged and saved as the last channel (row 1 of category 2), so opening the
        // section restores it and must ask for the PIN first.
        store.realm.executeTransaction(new ChannelFlagUpdate("Sport One", true, 1));
        new ChannelRepository(main, 0).setLastCategory(2);
        new ChannelRepository(main, 0).setLastChannel(1);
        clickRow(main.fullMenuRecycler, 3);
        catchUp = (CatchUpFragment) waitForFragment(main, "catch_up");
        PinEntryFragment pin = (PinEntryFragment) waitForChild("fragment_channel_lock");
        // Half a second of real time plus a drain of posted work gives any guide request room to
        // finish; the guide must still be empty, since nothing is fetched before the PIN.
        Thread.sleep(500);
        waitUntil(() -> true);
        assertEquals(0, catchUp.epgAdapter.getItemCount());
        pin.pinField.setText("0000");
        pin.confirmButton.performClick();
        waitUntil(() -> catchUp.epgAdapter.getItemCount() > 0);

        // Reopens on an M3U playlist, which replaces main; that section has no archive channels
        // and leaves focus on the category list.
        openMain("m3u");
        clickRow(main.fullMenuRecycler, 3);
        catchUp = (CatchUpFragment) waitForFragment(main, "catch_up");
        assertEquals(0, catchUp.channelAdapter.getItemCount());
        assertTrue(catchUp.binding.categoryList.hasFocus());
    }

    private void openMain() throws Exception {
        openMain(null);
    }

    private void openMain(String type) throws Exception {
        storePlaylists(entry("0", "Demo", xtreamLink(), type));
        Intent opened = openPlaylist();
        main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
    }

    /** Clicks the menu row "catch_up", after Live TV. */
    private void openCatchUp() throws Exception {
        clickRow(main.fullMenuRecycler, 3);
        catchUp = (CatchUpFragment) waitForFragment(main, "catch_up");
        waitUntil(() -> catchUp.epgAdapter.getItemCount() > 0);
    }

    /** The catch-up section of the first channel: the first programme of the fullest day (past, so archived) is clicked and its player started. */
    private CatchUpPlayerActivity playArchivedProgramme() throws Exception {
        openMain();
        openCatchUp();
        // Keeps the day with the most events. The comparison is strict, so a tie keeps the earlier
        // day: counts 3, 5, 5 pick day 1.
        int day = 0;
        for (int i = 1; i < catchUp.epgAdapter.getItemCount(); i++) {
            if (events(i) > events(day)) {
                day = i;
            }
        }
        clickRow(catchUp.binding.epgList, day);
        clickRow(catchUp.binding.timeSlotList, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CatchUpPlayerActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CatchUpPlayerActivity.class, started).setup().get();
    }

    private int events(int day) {
        return ((CatchupModel) catchUp.epgAdapter.items.get(day)).getEpgEvents().size();
    }

    private androidx.fragment.app.Fragment waitForChild(String tag) throws Exception {
        waitUntil(() -> catchUp.getChildFragmentManager().findFragmentByTag(tag) != null);
        return catchUp.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The CatchUpPlayerListener the activity registered on its current player. */
    private static Player.Listener registered(CatchUpPlayerActivity activity) throws Exception {
        // Reads the player's private listeners field, a media3 ListenerSet, then that set's own
        // private listeners field, a Set of holders that each carry a listener field.
        Field field = activity.player.getClass().getDeclaredField("listeners");
        field.setAccessible(true);
        Field holders = ListenerSet.class.getDeclaredField("listeners");
        holders.setAccessible(true);
        for (Object holder : (Set<?>) holders.get(field.get(activity.player))) {
            Field field2 = holder.getClass().getField("listener");
            field2.setAccessible(true);
            Object listener = field2.get(holder);
            if (listener instanceof CatchUpPlayerListener) {
                return (Player.Listener) listener;
            }
        }
        throw new AssertionError("no catch-up listener");
    }
}
