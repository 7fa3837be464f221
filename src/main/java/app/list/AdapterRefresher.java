/*
 * Adds two final shorthand methods over RecyclerView.Adapter's change notifications; subclasses
 * still supply the usual adapter methods.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Library piece: RecyclerView.Adapter; refreshAll() is its notifyDataSetChanged() and
 * refreshItem(int) its notifyItemChanged(int).
 */
public abstract class AdapterRefresher<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final void refreshAll() {
        notifyDataSetChanged();
    }

    /**
     * Redraws one row only; position must be a valid adapter index.
     */
    public final void refreshItem(int position) {
        notifyItemChanged(position);
    }
}
