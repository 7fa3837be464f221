/*
 * Refresh callback for the mobile movie player that writes the ChannelRepository singleton's
 * current lists into prefsHelper, as they stand when perform runs.
 */
package app.vod.detail;

import android.widget.Toast;

import app.data.ChannelRepository;
import app.core.OnRefreshListener;

import obnefen.fourk.pages.movie.MovieMobilePlayerActivity;

/**
 * Stores the updated favorites (cases 0 and 1, each with its toast) or the
 * watch history of the movie player.
 */
public final class FavoriteToggle implements OnRefreshListener {
    public final int kind; public final MovieMobilePlayerActivity activity;
    public FavoriteToggle(MovieMobilePlayerActivity activity, int kind) { this.kind = kind; this.activity = activity; }
    public final void perform() {
        switch (kind) {
            // Kind 0 shows the removed-from-favorites text and kind 1 the added text; both store
            // the same repository favorites, so the toast shown depends only on the kind the
            // caller picked.
            case 0: { MovieMobilePlayerActivity a = activity; a.prefsHelper.setFavorites(ChannelRepository.getInstance(a).getFavorites()); Toast.makeText(a, a.translations.getMovie_is_removed_from_fav(), Toast.LENGTH_SHORT).show(); break; }
            case 1: { MovieMobilePlayerActivity a = activity; a.prefsHelper.setFavorites(ChannelRepository.getInstance(a).getFavorites()); Toast.makeText(a, a.translations.getMovie_is_added_to_fav(), Toast.LENGTH_SHORT).show(); break; }
            // Kind 2 and any other kind store watch history without a toast.
            case 2: { MovieMobilePlayerActivity a = activity; a.prefsHelper.setWatchHistory(ChannelRepository.getInstance(a).getWatchHistory()); break; }
            default: { MovieMobilePlayerActivity a = activity; a.prefsHelper.setWatchHistory(ChannelRepository.getInstance(a).getWatchHistory()); break; }
        }
    }
}
