/*
 * Routes one channel-row event to the screen that owns the list, casting target by kind, so kind
 * and the target's type must agree or the cast throws ClassCastException. Each branch first stores
 * the row position in the target's own fields, then on a click it plays, unlocks, loads the EPG or
 * switches section. Focus events never start playback; they only update the remembered position.
 * None of the branches reads extra.
 */
package app.dialogs;

import app.channels.CatchUpFragment;
import app.livetv.LiveTvFragment;
import app.livetv.channels.LiveChannelBaseFragment;
import obnefen.fourk.models.EPGChannel;
import app.data.ChannelRepository;
import java.util.List;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.CategoryModel;

/**
 * Row callback of the channel lists: onChannelAction(channel, position, clicked, extra). clicked
 * is true for a click and false when the row takes focus. kind picks the list and the type of
 * target:
 * 0 channel search dialog (ChannelSearchFragment): a pick closes the dialog and hands the channel
 * to its selectListener (the live screen that opened it); 1 catch-up channel column (app.channels.CatchUpFragment);
 * 2 home rows (LiveTvFragment); 3 live channel grid (LiveChannelBaseFragment).
 */
public final class ChannelActionHandler {
    public final int kind;
    public final Object target;

    public ChannelActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onChannelAction(EPGChannel channel, int position, boolean clicked, boolean extra) {
        switch (kind) {
            case 0: {
                ChannelSearchFragment fragment = (ChannelSearchFragment) target;
                // Stored before the checks, so focus events and null channels still update it.
                fragment.lastPosition = position;
                // Focus events and a null channel stop here, and the dialog stays open.
                if (!clicked || channel == null) {
                    return;
                }
                // The dialog is closed before the listener runs; with a null selectListener, a
                // pick only closes the dialog.
                fragment.dismiss();
                // The live screen that opened the search plays the picked channel.
                if (fragment.selectListener != null) {
                    fragment.selectListener.onChannelSelected(channel);
                }
                return;
            }
            case 1: {
                CatchUpFragment fragment = (CatchUpFragment) target;
                if (!clicked) {
                    // Focus only records the column and row, like the other catch-up columns.
                    fragment.focusPositions[1] = position;
                    fragment.focusedColumn = 1;
                    return;
                }
                // Recorded before either branch, for locked and unlocked channels alike.
                fragment.selectedChannel = position;
                // A locked channel goes through showChannelLock with its position and column 1;
                // any other channel loads its EPG.
                if (channel.is_locked()) {
                    fragment.showChannelLock(channel, position, 1);
                } else {
                    fragment.loadEpg();
                }
                return;
            }
            case 2: {
                LiveTvFragment fragment = (LiveTvFragment) target;
                // Stored for focus and click alike; only a click goes on to switch section.
                fragment.selectedSubPosition = position;
                if (clicked) {
                    // A home row channel opens the live TV section on it: the row's category (index 1
                    // of the live categories) and the channel's place there in the live sort order.
                    List channels = ChannelRepository.getInstance(fragment.getContext()).getChannels((CategoryModel) MyApp.liveCategories.get(1), "", fragment.settings.isM3u(), fragment.settings.preferences.getInt("live_order", 0), false);
                    // Stays 0 when no name matches, so an unknown channel opens the first channel
                    // of the category.
                    int index = 0;
                    // The loop does not break, so with duplicate names the last match wins; for
                    // example, names A, B, A and a click on A give index 2.
                    for (int i = 0; i < channels.size(); i++) {
                        if (channel.getName().equals(((EPGChannel) channels.get(i)).getName())) {
                            index = i;
                        }
                    }
                    // Category 1 and the found index are saved before selectSection, so the live
                    // section reads them when it opens.
                    fragment.settings.setLastCategory(1);
                    fragment.settings.setLastChannel(index);
                    fragment.activity.selectSection("live_tv", null);
                }
                return;
            }
            default: {
                LiveChannelBaseFragment fragment = (LiveChannelBaseFragment) target;
                // channelPosition follows every event; channelIndex below changes only on a click
                // that is not a repeat.
                fragment.channelPosition = position;
                if (!clicked) {
                    // Focus marks grid 1, the channel grid, as focused and remembers its row.
                    fragment.selectedPositions[1] = position;
                    fragment.focusedGrid = 1;
                    return;
                }
                // A repeat needs the same position, a current channel and a name that is equal
                // when case is ignored.
                if (fragment.channelIndex == position && fragment.currentChannel != null
                        && channel.getName().equalsIgnoreCase(fragment.currentChannel.getName())) {
                    // A click on the playing channel switches to full screen.
                    fragment.setFullscreen(true);
                    return;
                }
                // Updated before the lock check, so a locked channel is already the current index
                // while its unlock is requested.
                fragment.channelIndex = position;
                if (channel.is_locked()) {
                    // Nothing is played here for a locked channel; the request carries the
                    // position and the tag 2.
                    fragment.requestChannelUnlock(channel, position, 2);
                } else {
                    // Playback starts first, then the info panel is refreshed for the same
                    // position.
                    fragment.playChannel(channel);
                    fragment.updateChannelInfo(position);
                }
                return;
            }
        }
    }
}
