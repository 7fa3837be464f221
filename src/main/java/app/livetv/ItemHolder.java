package app.livetv;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Poster card holder of ImageListAdapter (layout item_logo).
 */
public final class ItemHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ItemHolder(View view) {
        super(view);
    }
}
