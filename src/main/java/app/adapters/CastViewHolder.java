package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A cast row: the card (scaled on focus), the photo and the name.
 */
public class CastViewHolder extends RecyclerView.ViewHolder {
    public final View card;
    public final ImageView image;
    public final TextView label;

    public CastViewHolder(View view, View card, ImageView image, TextView label) {
        super(view);
        this.card = card;
        this.image = image;
        this.label = label;
    }
}
