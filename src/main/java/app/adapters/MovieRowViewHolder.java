/*
 * Holds the views of one search-result movie row: the root view for RecyclerView plus the card,
 * poster image and title label passed in by the creating code, which binding then fills.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A movie poster row of the search screen: card, poster and title.
 */
public class MovieRowViewHolder extends RecyclerView.ViewHolder {
    public final View card;
    public final ImageView image;
    public final TextView label;

    public MovieRowViewHolder(View view, View card, ImageView image, TextView label) {
        super(view);
        this.card = card;
        this.image = image;
        this.label = label;
    }
}
