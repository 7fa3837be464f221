/*
 * Runs after the series details screen writes to the repository, and copies what the repository
 * now holds into the fragment's prefs helper. kind picks the branch: 0 and 1 both copy the
 * favourites and differ only in the toast they show, and any other value copies the watched
 * series.
 */
package app.series.player;

import android.widget.Toast;

import app.data.ChannelRepository;
import app.core.OnRefreshListener;

/**
 * Called after a series write of the details screen: 0 favourite removed, 1 favourite added
 * (stored favourites copied into the prefs, with a toast), 2 watch position saved (watched
 * series copied into the prefs).
 */
public final class SeriesSaveCallback implements OnRefreshListener {
    public final int kind;
    public final SeriesDetailsFragment fragment;

    public SeriesSaveCallback(SeriesDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void perform() {
        SeriesDetailsFragment f = fragment;
        // The fragment may be detached by the time the write finishes. With no context there is no
        // repository to read and nowhere to show a toast, so the callback does nothing.
        if (f.getContext() == null) {
            return;
        }
        ChannelRepository repository = ChannelRepository.getInstance(f.getContext());
        switch (kind) {
            case 0:
                f.settings.setFavorites(repository.getFavorites());
                Toast.makeText(f.getContext(), f.labels.getRemove_favorites(), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                f.settings.setFavorites(repository.getFavorites());
                Toast.makeText(f.getContext(), f.labels.getAdd_to_favorite(), Toast.LENGTH_SHORT).show();
                break;
            // Every kind other than 0 or 1 lands here, not only 2.
            default:
                f.settings.setWatchedSeries(repository.getWatchedSeries());
                break;
        }
    }
}
