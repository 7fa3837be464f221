/*
 * Binds CategoryRow items to menu rows and keeps each row's icon and selected state in step with
 * both the current section and focus. Binding installs click and focus handlers that carry this
 * adapter, the position and the row, and focus changes come back through onFocusChanged, which
 * runs showSelected again. Changing selectedKey or items updates rows already bound only after
 * refresh.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import java.util.ArrayList;
import java.util.List;

import app.listeners.SelectionListener;
import app.ui.CategoryRow;
import app.ui.ClickHandler;
import app.ui.FocusChangeHandler;
import app.ui.PlaylistItem;
import obnefen.fourk.R;
import recycler.AdapterRefresher;

/**
 * Adapter of MainActivity's side menu. Mode 1 is the collapsed (short) menu showing only icons,
 * mode 0 the expanded (full) menu with icons and labels. The row whose key is selectedKey shows its
 * selected icon, as does the focused row. A click reports (position, row, true) to callback, a
 * focus gain (position, row, false).
 */
public class PlaylistCallback extends AdapterRefresher<PlaylistItem> {
    public final int mode;
    /**
     * Compared with row keys through equals; null selects no row.
     */
    public Object selectedKey;
    /**
     * Raw list in which every element must be a CategoryRow; setting it to null shows an empty
     * menu.
     */
    public List items = new ArrayList();
    public SelectionListener callback;

    public PlaylistCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public PlaylistItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_row, parent, false);
        return new PlaylistItem(view);
    }

    @Override
    public void onBindViewHolder(PlaylistItem holder, int position) {
        CategoryRow row = (CategoryRow) items.get(position);
        // Kept on the holder so focus callbacks can find the row this recycled holder now shows.
        holder.row = row;
        holder.label.setText(row.label);
        holder.label.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        // A holder rebound while it has focus keeps its highlight even when its row is not the
        // current section.
        showSelected(holder, row.key.equals(selectedKey) || holder.itemView.hasFocus());
        holder.itemView.setFocusable(true);
        holder.itemView.setOnClickListener(new ClickHandler(this, position, row, 0));
        // The handlers capture the position at bind time, so they report stale positions if items
        // change without a refresh.
        holder.itemView.setOnFocusChangeListener(new FocusChangeHandler(this, holder, position, row, 0));
    }

    /** A focused row shows its selected icon; on focus loss only the current section keeps it. */
    public void onFocusChanged(boolean hasFocus, PlaylistItem holder) {
        // A holder that has not been bound yet has no row and therefore no icons to switch.
        if (holder.row == null) {
            return;
        }
        showSelected(holder, hasFocus || holder.row.key.equals(selectedKey));
    }

    public void showSelected(PlaylistItem holder, boolean selected) {
        // Both icon resources come from the row; setSelected also drives any selector-based
        // drawables of the item view.
        holder.icon.setImageResource(selected ? holder.row.iconOn : holder.row.iconOff);
        holder.itemView.setSelected(selected);
    }
}
