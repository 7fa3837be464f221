/*
 * Handles focus and click on the season and episode rows of the details screen. It changes the
 * fragment's adapters and positions directly and asks the fragment to update its episode position
 * or start playback.
 */
package app.series.player;

import obnefen.fourk.models.EpisodeModel;
import obnefen.fourk.models.Season;

/**
 * Row listener of the series details lists (ClickHandler kinds 5/16, FocusChangeHandler 3/12):
 * kind 0 seasons (focus or click shows that season's episodes), kind 1 episodes (focus remembers
 * the episode, click plays it).
 */
public final class SeriesCallback {
    public final int kind;
    public final SeriesDetailsFragment fragment;

    public SeriesCallback(SeriesDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public void onSelect(Object item, int position, boolean clicked) {
        SeriesDetailsFragment f = fragment;
        switch (kind) {
            case 0: {
                Season season = (Season) item;
                // Focus on the season already shown does nothing, while a click always reloads its
                // episodes.
                if (position == f.seasonPos && !clicked) {
                    return;
                }
                // -1 means no row was highlighted, so there is nothing old to redraw.
                int previous = f.seasonAdapter.selectedPosition;
                f.seasonAdapter.selectedPosition = position;
                if (previous != -1) {
                    f.seasonAdapter.notifyItemChanged(previous);
                }
                f.seasonAdapter.notifyItemChanged(position);
                // The whole episode list is replaced, so only a full data-set change redraws it
                // correctly.
                f.episodeAdapter.items = season.getEpisodeModels();
                f.episodeAdapter.seasonPosition = position;
                f.episodeAdapter.notifyDataSetChanged();
                f.updateEpisodePosition(season, position);
                break;
            }
            // Any kind other than 0 treats the item as an EpisodeModel.
            default: {
                // Focus alone updates the remembered episode; only a click plays it.
                f.episodePos = position;
                f.episodeAdapter.selectedPosition = position;
                if (clicked) {
                    f.playEpisode(position, (EpisodeModel) item);
                }
                break;
            }
        }
    }
}
