/*
 * Callback that redraws one episode row of the owner's target fragment and copies the repository's
 * watched-series data into that fragment's settings.
 */
package app.series.player;

import app.data.ChannelRepository;
import app.core.OnRefreshListener;
import app.media.VariantHolder;

public final class RefreshCallback
implements OnRefreshListener {
    public final int kind;
    public final VariantHolder owner;
    public final int index;

    public RefreshCallback(VariantHolder variantHolder, int index, int kind) {
        this.kind = kind;
        this.owner = variantHolder;
        this.index = index;
    }

    /**
     * Both kind branches do the same work; owner.target must be a SeriesDetailFragment or the cast
     * throws ClassCastException.
     */
    public final void perform() {
        switch (this.kind) {
            default: {
                SeriesDetailFragment seriesDetailFragment = (SeriesDetailFragment)this.owner.target;
                seriesDetailFragment.episodeAdapter.notifyItemChanged(this.index);
                seriesDetailFragment.settings.setWatchedSeries(ChannelRepository.getInstance(seriesDetailFragment.getContext()).getWatchedSeries());
                return;
            }
            case 0: 
        }
        SeriesDetailFragment seriesDetailFragment = (SeriesDetailFragment)this.owner.target;
        seriesDetailFragment.episodeAdapter.notifyItemChanged(this.index);
        seriesDetailFragment.settings.setWatchedSeries(ChannelRepository.getInstance(seriesDetailFragment.getContext()).getWatchedSeries());
    }
}
