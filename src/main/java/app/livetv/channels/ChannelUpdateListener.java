package app.livetv.channels;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import listeners.ChannelSelectListener;

import obnefen.fourk.models.EPGChannel;

/**
 * Listener of the live screen for three sources: the "requestKey" fragment result (hidden live
 * categories changed, type 0), the lock state reported by ChannelRepository.checkChannel, and a
 * channel picked in the channel search dialog.
 */
public final class ChannelUpdateListener implements FragmentResultListener, ChannelSelectListener {
    public final LiveChannelBaseFragment fragment;

    public ChannelUpdateListener(LiveChannelBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        if (!bundle.containsKey("refresh") || !bundle.getBoolean("refresh") || bundle.getInt("type") != 0) {
            return;
        }
        fragment.filterCategories();
        if (fragment.categoryAdapter != null) {
            fragment.categoryAdapter.items = fragment.categories;
            fragment.categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Result of ChannelRepository.checkChannel: whether the channel is locked.
     */
    public final void onChannelChecked(boolean locked) {
        this.fragment.updateLockIcon(locked);
    }

    /**
     * A channel picked in the search dialog plays in the live screen; its row is selected when the
     * current list holds it.
     */
    public final void onChannelSelected(EPGChannel channel) {
        if (channel == null) {
            return;
        }
        for (int i = 0; i < fragment.channels.size(); i++) {
            if (((EPGChannel) fragment.channels.get(i)).getName().equalsIgnoreCase(channel.getName())) {
                fragment.channelIndex = i;
                break;
            }
        }
        if (channel.is_locked()) {
            fragment.requestChannelUnlock(channel, fragment.channelIndex, 2);
        } else {
            fragment.playChannel(channel);
        }
    }
}
