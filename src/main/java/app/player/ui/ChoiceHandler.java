/*
 * RecyclerView view holder over an item view, keeping a reference to its TrackSelector.
 */
package app.player.ui;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/** Library piece: media3-ui PlayerControlView settings view holder. */
public class ChoiceHandler extends RecyclerView.ViewHolder {
    public TrackSelector selector;

    public ChoiceHandler(View itemView) {
        super(itemView);
    }
}
