package app.livetv;

import java.util.ArrayList;

import app.config.AppConfig;
import app.vod.detail.MovieInfoFragment;

import obnefen.fourk.models.BaseModel;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.SeriesModel;

/**
 * Card callback of the home rows. Focus keeps the card position and shows the card image in the
 * banner; a click opens the item (a movie's page; a series' section; channels go through the row handler).
 */
public final class ItemHandler implements ItemCallback {
    public final int kind;
    public final LiveTvFragment fragment;

    public ItemHandler(int kind, LiveTvFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onSelect(int position, boolean clicked, BaseModel model) {
        if (!clicked) {
            fragment.selectedSubPosition = position;
            ArrayList images = new ArrayList();
            if (model != null && model.getImage() != null && !model.getImage().isEmpty()) {
                images.add(model.getImage());
            }
            fragment.showHeaderImage(images);
            fragment.updateHeader(fragment.selectedPosition);
            return;
        }
        if (fragment.activity == null) {
            return;
        }
        if (model instanceof MovieModel) {
            // A movie card opens the movie's page in the main container (Back returns home).
            MovieModel movie = (MovieModel) model;
            fragment.activity.attachFragment(MovieInfoFragment.newInstance(movie.getName(), movie.getStream_id(),
                    fragment.settings.isM3u() ? movie.getCategory_name() : AppConfig.resolveMovieCategory(movie.getCategory_id()),
                    fragment.activity));
        } else if (model instanceof SeriesModel) {
            fragment.activity.selectSection("series", null);
        } else if (model instanceof EPGChannel) {
            fragment.activity.selectSection("live_tv", null);
        }
    }
}
