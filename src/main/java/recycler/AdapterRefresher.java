/*
 * Gives adapters a final refresh shortcut that redraws every row, with no per-item change notices.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

/** Library piece: RecyclerView.Adapter; refresh() is its notifyDataSetChanged(). */
public abstract class AdapterRefresher<VH extends RecyclerView.ViewHolder> extends app.list.AdapterRefresher<VH> {

    public final void refresh() {
        // Rebinds all rows; positions are not diffed and no item animations run.
        notifyDataSetChanged();
    }
}
