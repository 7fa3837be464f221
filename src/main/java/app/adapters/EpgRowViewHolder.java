/*
 * Holds the views of one search-result channel row: the root view for RecyclerView plus the card,
 * image and label the creating code hands in, so binding never has to look them up.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A live channel row of the search screen: logo and name.
 */
public class EpgRowViewHolder extends RecyclerView.ViewHolder {
    public final View card;
    public final ImageView image;
    public final TextView label;

    public EpgRowViewHolder(View view, View card, ImageView image, TextView label) {
        super(view);
        this.card = card;
        this.image = image;
        this.label = label;
    }
}
