/*
 * Keeps a season cell's label as passed in by the creating code; the field is not final, so it can
 * be reassigned later.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Season cell of ChannelListAdapter (series details).
 */
public class SeasonViewHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public SeasonViewHolder(View itemView, TextView label) {
        super(itemView);
        this.label = label;
    }
}
