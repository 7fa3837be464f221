package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.media.VariantHolder;
import app.series.player.SeriesDetailFragment;
import app.ui.ClickHandler;
import app.vod.detail.MovieDetailFragment;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;
import obnefen.fourk.R;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.SeriesModel;

/**
 * Poster grid of the movie (kind 1) and series (kind 0) browse screens, fed by live Realm results.
 * A click goes to ClickHandler (kind 17 series: open the series details; default: open/play the
 * movie), which reaches the fragment through clickListener.target (VariantHolder 25 / 18).
 */
public class RowAdapterState extends RealmRecyclerViewAdapter<Object, RowAdapterState.PosterHolder> {
    public static final int KIND_SERIES = 0;
    public static final int KIND_MOVIES = 1;

    public final int kind;
    public Context context;
    /** Highlighted poster, -1 none. */
    public int selectedPosition = -1;
    /** Grid item listener; its target is the hosting browse fragment. */
    public VariantHolder clickListener;

    public RowAdapterState(RealmResults data, int kind) {
        super(data, true);
        this.kind = kind;
    }

    @Override
    public PosterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poster, parent, false);
        return new PosterHolder(view);
    }

    @Override
    public void onBindViewHolder(PosterHolder viewHolder, int position) {
        Object item = getItem(position);
        String name;
        String image;
        if (item instanceof MovieModel) {
            name = ((MovieModel) item).getName();
            image = ((MovieModel) item).getStreamIcon();
        } else {
            SeriesModel series = (SeriesModel) item;
            name = series.getName();
            image = series.getImage();
        }
        viewHolder.label.setText(name);
        Glide.with(context != null ? context : viewHolder.itemView.getContext())
                .load(image)
                .placeholder(R.drawable.backdrop_placeholder)
                .error(R.drawable.backdrop_placeholder)
                .into(viewHolder.image);
        viewHolder.card.setSelected(position == selectedPosition);
        viewHolder.itemView.setOnClickListener(new ClickHandler(this, position, item, kind == KIND_SERIES ? 17 : 18));
        viewHolder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            float scale = hasFocus ? 1.08f : 1.0f;
            viewHolder.card.setScaleX(scale);
            viewHolder.card.setScaleY(scale);
            viewHolder.label.setSelected(hasFocus);
            // The browse screen's D-pad rules and focus restore read the focused poster.
            Object screen = clickListener == null ? null : clickListener.target;
            if (hasFocus && screen instanceof MovieDetailFragment) {
                MovieDetailFragment movies = (MovieDetailFragment) screen;
                movies.moviePosition = movies.selectedIndices[1] = position;
                movies.focusedColumn = 1;
            } else if (hasFocus && screen instanceof SeriesDetailFragment) {
                SeriesDetailFragment series = (SeriesDetailFragment) screen;
                series.episodeOffset = series.selectedIndices[1] = position;
                series.focusedColumn = 1;
            }
        });
    }

    /** One poster: card frame, image and (marquee) title. */
    public static class PosterHolder extends RecyclerView.ViewHolder {
        public final View card;
        public final ImageView image;
        public final TextView label;

        public PosterHolder(View view) {
            super(view);
            card = view.findViewById(R.id.item_card);
            image = view.findViewById(R.id.item_image);
            label = view.findViewById(R.id.item_label);
        }
    }
}
