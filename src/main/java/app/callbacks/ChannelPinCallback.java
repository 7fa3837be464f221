/*
 * Carries the context of one locked-channel PIN prompt and acts on its outcome. An empty or wrong
 * entry only shows a toast built from the owning fragment's labels, and a correct entry selects
 * the channel. fragment is typed Object because kind decides the cast: 2 needs a CatchUpFragment,
 * and every other kind needs a LiveChannelBaseFragment, or the cast throws ClassCastException.
 */
package app.callbacks;

import android.widget.Toast;

import app.channels.CatchUpFragment;
import app.data.AppSettings;
import app.dialogs.PinCallback;
import app.livetv.channels.LiveChannelBaseFragment;
import obnefen.fourk.models.EPGChannel;

/**
 * PIN result for one locked channel (PinEntryFragment "fragment_channel_lock"). Kind 2 serves the
 * catch-up screen (app.channels.CatchUpFragment), kind 3 the live screen. action says what a
 * correct PIN goes on with: 1 zap, 2 channel click/number, 3 startup, 4 the lock button (unlock
 * the channel).
 */
public final class ChannelPinCallback implements PinCallback {
    public final Object fragment;
    public final int action;
    public final int position;
    public final EPGChannel channel;
    public final int kind;

    public ChannelPinCallback(Object fragment, int action, int position, EPGChannel channel, int kind) {
        this.fragment = fragment;
        this.action = action;
        this.position = position;
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public final void onEmpty() {
        if (this.kind == 2) {
            CatchUpFragment fragment = (CatchUpFragment) this.fragment;
            Toast.makeText(fragment.getContext(), fragment.labels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
        } else {
            LiveChannelBaseFragment fragment = (LiveChannelBaseFragment) this.fragment;
            Toast.makeText(fragment.getContext(), fragment.labels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onMismatch() {
        if (this.kind == 2) {
            CatchUpFragment fragment = (CatchUpFragment) this.fragment;
            Toast.makeText(fragment.getContext(), fragment.labels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
        } else {
            LiveChannelBaseFragment fragment = (LiveChannelBaseFragment) this.fragment;
            Toast.makeText(fragment.getContext(), fragment.labels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onMatch() {
        if (this.kind == 2) {
            CatchUpFragment fragment = (CatchUpFragment) this.fragment;
            // The catch-up path ignores action and channel. It stores the row, reloads the EPG for
            // it, then moves focus and selection to that row in the channel list.
            fragment.selectedChannel = this.position;
            fragment.loadEpg();
            fragment.binding.channelList.requestFocus();
            fragment.binding.channelList.setSelectedPosition(this.position);
            return;
        }
        LiveChannelBaseFragment fragment = (LiveChannelBaseFragment) this.fragment;
        // Action 4 stops after unlocking, so the channel is neither played nor selected.
        if (this.action == 4) {
            // The lock button: a correct PIN unlocks the channel.
            fragment.toggleLock(this.channel, this.position);
            fragment.updateLockIcon(false);
            Toast.makeText(fragment.getContext(), fragment.labels.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Every other action (1, 2, 3) plays the channel and refreshes the info for position. Only
        // action 1 (a zap) also reopens an info panel that is GONE, and only action 3 (startup)
        // also focuses the grid.
        fragment.channelIndex = this.position;
        fragment.playChannel(this.channel);
        fragment.updateChannelInfo(this.position);
        if (this.action == 1 && fragment.infoPanel.getVisibility() == android.view.View.GONE) {
            fragment.infoPanel.setVisibility(android.view.View.VISIBLE);
        }
        // In the TV layout the grid's selected position moves to the channel; otherwise the row is
        // only scrolled into view.
        if (AppSettings.isTv(fragment.getContext())) {
            fragment.channelGrid.setSelectedPosition(this.position);
        } else {
            fragment.channelGrid.scrollToPosition(this.position);
        }
        if (this.action == 3) {
            fragment.channelGrid.requestFocus();
        }
    }
}
