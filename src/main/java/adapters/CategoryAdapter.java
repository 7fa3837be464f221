package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.adapters.CastViewHolder;
import app.adapters.CheckViewHolder;
import app.adapters.EpgRowViewHolder;
import app.adapters.MovieRowViewHolder;
import app.adapters.SeriesRowViewHolder;
import app.dialogs.SelectionCallback;
import app.ui.ClickHandler;
import app.ui.FocusChangeHandler;
import obnefen.fourk.models.CastModel;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.SeriesModel;

/**
 * Card rows picked by kind (the row view type): 0 cast of a movie (CastModel), 2 live channels,
 * 3 series and 4 movies of the search screen, 1 the checkbox list of the category visibility
 * dialog (3-argument constructor). Clicks go through app.ui.ClickHandler and focus through
 * app.ui.FocusChangeHandler, which call callback with the row's model; the checkbox list calls
 * checkCallback.invoke(position, checked).
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int kind;
    public Context context;
    public List items = new ArrayList();
    public Object callback;
    public String[] names;
    public boolean[] checked;
    public SelectionCallback checkCallback;

    public CategoryAdapter(int kind) {
        this.kind = kind;
    }

    public CategoryAdapter(String[] names, boolean[] checked, SelectionCallback checkCallback) {
        this(1);
        this.names = names;
        this.checked = checked;
        this.checkCallback = checkCallback;
    }

    @Override
    public int getItemViewType(int position) {
        return kind;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        if (viewType == 1) {
            CheckBox checkBox = new CheckBox(ctx);
            checkBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            checkBox.setPadding(16, 12, 16, 12);
            return new CheckViewHolder(checkBox);
        }
        // A card: picture on top, title below. Cast and posters are portrait, channels square.
        LinearLayout card = new LinearLayout(ctx);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        card.setPadding(8, 8, 8, 8);
        card.setFocusable(true);
        ImageView image = new ImageView(ctx);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = viewType == 2 ? 160 : 150;
        int height = viewType == 2 ? 160 : 220;
        card.addView(image, new LinearLayout.LayoutParams(width, height));
        TextView label = new TextView(ctx);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        card.addView(label, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        switch (viewType) {
            case 0:
                return new CastViewHolder(card, card, image, label);
            case 2:
                return new EpgRowViewHolder(card, card, image, label);
            case 3:
                return new SeriesRowViewHolder(card, card, image, label);
            default:
                return new MovieRowViewHolder(card, card, image, label);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (kind == 1) {
            final CheckViewHolder checkHolder = (CheckViewHolder) holder;
            final int index = position;
            checkHolder.checkBox.setOnCheckedChangeListener(null);
            checkHolder.checkBox.setText(names[position]);
            checkHolder.checkBox.setChecked(checked[position]);
            checkHolder.checkBox.setOnCheckedChangeListener((button, isChecked) -> {
                checked[index] = isChecked;
                if (checkCallback != null) {
                    checkCallback.invoke(index, isChecked);
                }
            });
            return;
        }
        Object item = items.get(position);
        View view = holder.itemView;
        view.setFocusable(true);
        switch (kind) {
            case 0: {
                CastViewHolder castHolder = (CastViewHolder) holder;
                CastModel cast = (CastModel) item;
                castHolder.label.setText(cast.getName());
                loadImage(castHolder.image, cast.getProfile_path());
                view.setOnClickListener(new ClickHandler(this, position, cast, 3));
                view.setOnFocusChangeListener(new FocusChangeHandler(this, cast, position, castHolder, 2));
                break;
            }
            case 2: {
                EpgRowViewHolder channelHolder = (EpgRowViewHolder) holder;
                EPGChannel channel = (EPGChannel) item;
                channelHolder.label.setText(channel.getName());
                loadImage(channelHolder.image, channel.getStream_icon());
                view.setOnClickListener(new ClickHandler(this, position, channel, 12));
                view.setOnFocusChangeListener(new FocusChangeHandler(this, channelHolder, position, channel, 8));
                break;
            }
            case 3: {
                SeriesRowViewHolder seriesHolder = (SeriesRowViewHolder) holder;
                SeriesModel series = (SeriesModel) item;
                seriesHolder.label.setText(series.getName());
                loadImage(seriesHolder.image, series.getImage());
                view.setOnClickListener(new ClickHandler(this, position, series, 13));
                view.setOnFocusChangeListener(new FocusChangeHandler(this, seriesHolder, position, series, 9));
                break;
            }
            default: {
                MovieRowViewHolder movieHolder = (MovieRowViewHolder) holder;
                MovieModel movie = (MovieModel) item;
                movieHolder.label.setText(movie.getName());
                loadImage(movieHolder.image, movie.getImage());
                view.setOnClickListener(new ClickHandler(this, position, movie, 15));
                view.setOnFocusChangeListener(new FocusChangeHandler(this, movieHolder, position, movie, 11));
                break;
            }
        }
    }

    /**
     * Checks or clears every box of the checkbox list. Only the boxes change; the caller keeps
     * its own selection in step.
     */
    public final void setAllSelected(boolean value) {
        if (checked == null) {
            return;
        }
        for (int i = 0; i < checked.length; i++) {
            checked[i] = value;
        }
        notifyDataSetChanged();
    }

    public final void loadImage(ImageView view, String url) {
        if (view == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view.getContext()).load(url).into(view);
    }

    @Override
    public int getItemCount() {
        if (kind == 1) {
            return names == null ? 0 : names.length;
        }
        return items == null ? 0 : items.size();
    }
}
