package app.livetv.channels;

import app.data.ChannelRepository;
import obnefen.fourk.models.CategoryModel;

/**
 * Runs after the Realm write of a favourite (kind 0) or lock (kind 1) toggle. Inside the
 * favourites ("fav_id") or locked ("lock_id") category the list itself changed and is reloaded;
 * elsewhere only the changed row is redrawn. The names of the favourite or locked channels are then
 * saved in the settings, as the catch-up screen's RefreshCallback does (the lock category and a
 * reloaded playlist read them there).
 */
public final class ChannelFlagCallback {
    public final LiveChannelBaseFragment fragment;
    public final int position;
    public final int kind;

    public ChannelFlagCallback(LiveChannelBaseFragment fragment, int position, int kind) {
        this.fragment = fragment;
        this.position = position;
        this.kind = kind;
    }

    public final void onSuccess() {
        if (fragment.channelAdapter == null || fragment.categories.isEmpty()) {
            return;
        }
        String listId = this.kind == 0 ? "fav_id" : "lock_id";
        String categoryId = ((CategoryModel) fragment.categories.get(fragment.categoryIndex)).getId();
        if (categoryId.equalsIgnoreCase(listId)) {
            fragment.searchChannels();
            fragment.channelAdapter.setItems(-1, fragment.channels);
        } else {
            fragment.channelAdapter.notifyItemChanged(this.position);
        }
        ChannelRepository store = ChannelRepository.getInstance(fragment.getContext());
        if (this.kind == 0) {
            fragment.settings.saveFavoriteChannels(store.getFavoriteChannels());
        } else {
            fragment.settings.saveLockedChannels(store.getLockedChannels());
        }
        if (fragment.currentChannel != null) {
            if (this.kind == 0) {
                fragment.updateFavoriteButton(fragment.currentChannel.is_favorite());
            } else {
                fragment.updateLockIcon(fragment.currentChannel.is_locked());
            }
        }
    }
}
