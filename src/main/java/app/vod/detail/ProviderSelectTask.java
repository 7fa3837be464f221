/*
 * Refresh callback bound to one adapter position; holder.target must be a MovieDetailFragment, and
 * every kind runs the same steps.
 */
package app.vod.detail;

import androidx.fragment.app.Fragment;

import base.BaseVodFragment;
import app.data.ChannelRepository;
import app.core.OnRefreshListener;
import app.media.VariantHolder;

/**
 * Refreshes the changed item, stores the updated favorites and reloads the movie list.
 */
public final class ProviderSelectTask implements OnRefreshListener {
    public final int kind; public final VariantHolder holder;
    public final int position;
    public ProviderSelectTask(VariantHolder holder, int position, int kind) { this.kind = kind; this.holder = holder; this.position = position; }
    public final void perform() { switch (kind) {
        // Order: redraw the row at position, save the repository's favorites to settings, then
        // call updateMovieList; position must still be valid in movieAdapter.
        case 0: { MovieDetailFragment f = (MovieDetailFragment) holder.target; f.movieAdapter.notifyItemChanged(position); f.settings.setFavorites(ChannelRepository.getInstance(f.getContext()).getFavorites()); f.updateMovieList(); break; }
        default: { MovieDetailFragment f = (MovieDetailFragment) holder.target; f.movieAdapter.notifyItemChanged(position); f.settings.setFavorites(ChannelRepository.getInstance(f.getContext()).getFavorites()); f.updateMovieList(); break; }
    } }
}
