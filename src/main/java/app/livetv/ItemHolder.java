package app.livetv;

import recycler.ChannelViewHolder;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Poster card holder of ImageListAdapter (layout item_logo).
 */
public final class ItemHolder extends ChannelViewHolder {
    public ImageView imageView;

    public ItemHolder(View view) {
        super(view);
    }
}
