/*
 * Finds the episode_frame and episode_label views of an item_episode row once, at creation, so
 * that binding for kind 0 only has to set the title text.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import obnefen.fourk.R;

/**
 * Episode row of the series details screen (app.adapters.EpisodeAdapter kind 0): frame and title.
 */
public class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public final View frame;
    public final TextView label;

    public EpisodeViewHolder(View view) {
        super(view);
        frame = view.findViewById(R.id.episode_frame);
        label = view.findViewById(R.id.episode_label);
    }
}
