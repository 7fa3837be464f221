package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Channel row of ChannelListAdapter (number, logo, name, favourite and lock marks).
 */
public class ChannelRowViewHolder extends RecyclerView.ViewHolder {
    public TextView label;
    public TextView number;
    public ImageView logo;
    public ImageView favoriteIcon;
    public ImageView lockIcon;

    public ChannelRowViewHolder(View itemView, TextView label) {
        super(itemView);
        this.label = label;
    }
}
