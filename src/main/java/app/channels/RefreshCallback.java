/*
 * Reacts to a lock or favorite toggle on one channel of the catch-up screen by refreshing the
 * owning fragment's lists and saving the changed set into settings. Mode 0 handles the locked set
 * and any other mode handles the favorite set; position is the channel row that changed.
 */
package app.channels;

import obnefen.fourk.models.CategoryModel;

import app.recycler.AdapterRefresher;

import app.data.ChannelRepository;
import app.core.OnRefreshListener;

// Adapter refresh callbacks
public final class RefreshCallback implements OnRefreshListener {

    public final int mode;
    public final CatchUpFragment owner;
    public final int position;

    public RefreshCallback(CatchUpFragment owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void perform() {
        // Both branches take the same steps: refresh the channel list, save the repository's
        // current set into settings, then redraw one fixed row of the category adapter.
        switch (this.mode) {
            case 0: {
                CatchUpFragment fragment = owner;
                String categoryId = ((CategoryModel) fragment.categories.get(fragment.selectedCategory)).getId();
                // While the locked category itself is shown, the toggled channel may have to leave
                // it, so the whole list is rebuilt. In any other category, redrawing the single
                // row is enough.
                if (!categoryId.equalsIgnoreCase("lock_id")) {
                    ((AdapterRefresher) fragment.channelAdapter).notifyItemChanged(position);
                } else {
                    fragment.loadChannels();
                    fragment.channelAdapter.setItems(0, fragment.channels);
                }
                fragment.settings.saveLockedChannels(ChannelRepository.getInstance(fragment.getContext()).getLockedChannels());

                ((AdapterRefresher) fragment.categoryAdapter).notifyItemChanged(4);
            }
            break;

            default: {
                CatchUpFragment fragment = owner;
                String categoryId = ((CategoryModel) fragment.categories.get(fragment.selectedCategory)).getId();
                // The favorites category follows the same rule: the list is rebuilt only while
                // fav_id is the selected category.
                if (!categoryId.equalsIgnoreCase("fav_id")) {
                    ((AdapterRefresher) fragment.channelAdapter).notifyItemChanged(position);
                } else {
                    fragment.loadChannels();
                    fragment.channelAdapter.setItems(0, fragment.channels);
                }
                fragment.settings.saveFavoriteChannels(ChannelRepository.getInstance(fragment.getContext()).getFavoriteChannels());

                ((AdapterRefresher) fragment.categoryAdapter).notifyItemChanged(3);
            }
            break;
        }
    }
}
