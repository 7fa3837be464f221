package app.livetv;

import java.util.ArrayList;

import obnefen.fourk.models.BaseModel;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.SeriesModel;

/**
 * Card callback of the home rows. Focus keeps the card position and shows the card image in the
 * banner; a click opens the section the item belongs to.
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
        LiveTvFragment fragment = this.fragment;
        if (!clicked) {
            fragment.selectedSubPosition = position;
            ArrayList images = new ArrayList();
            if (model != null && model.getImage() != null && !model.getImage().isEmpty()) {
                images.add(model.getImage());
            }
            fragment.showHeaderImage(images);
            return;
        }
        if (fragment.activity == null) {
            return;
        }
        if (model instanceof MovieModel) {
            fragment.activity.selectSection("films", null);
        } else if (model instanceof SeriesModel) {
            fragment.activity.selectSection("series", null);
        } else if (model instanceof EPGChannel) {
            fragment.activity.selectSection("live_tv", null);
        }
    }
}
