package app.livetv;

import android.view.View;

import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Delayed focus restore of the browse screens (movie kind 1, series kind 3): selects row position
 * in the list view and gives that row the focus (the list itself when the row is not laid out).
 */
public final class SelectionRunnable implements Runnable {
    public final Object fragment;
    public final View view;
    public final int position;
    public final int kind;

    public SelectionRunnable(Object fragment, View view, int position, int kind) {
        this.fragment = fragment;
        this.view = view;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (view instanceof BaseGridView) {
            ((BaseGridView) view).setSelectedPosition(position);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(position);
        }
        if (view instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) view).findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.itemView.requestFocus();
                return;
            }
        }
        view.requestFocus();
    }
}
