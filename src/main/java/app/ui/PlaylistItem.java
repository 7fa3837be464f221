/*
 * RecyclerView view holder that looks up the icon and label views of one menu row once, when the
 * holder is created. Later binding therefore does not search the view tree again.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import obnefen.fourk.R;

/**
 * Row holder of the side menu (ui.PlaylistCallback): the row's icon and label.
 */
public class PlaylistItem extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView label;
    /**
     * Mutable, and null until something assigns the CategoryRow this holder currently shows.
     */
    public CategoryRow row;

    public PlaylistItem(View itemView) {
        super(itemView);
        this.icon = itemView.findViewById(R.id.menu_icon);
        this.label = itemView.findViewById(R.id.menu_label);
    }
}
