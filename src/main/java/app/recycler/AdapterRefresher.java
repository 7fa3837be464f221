package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

/** Library piece: RecyclerView.Adapter, as the catch-up screen's refresh callback casts its adapters. */
public abstract class AdapterRefresher<VH extends RecyclerView.ViewHolder> extends recycler.AdapterRefresher<VH> {
}
