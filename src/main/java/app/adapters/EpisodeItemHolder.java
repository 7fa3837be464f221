/*
 * Finds the episode_label TextView of an item_episode row once, when the holder is made, so that
 * binding only sets the title.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import obnefen.fourk.R;

/**
 * Episode row of the players' episode lists (app.adapters.EpisodeAdapter kinds 1 and 2).
 */
public class EpisodeItemHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public EpisodeItemHolder(View view) {
        super(view);
        label = view.findViewById(R.id.episode_label);
    }
}
