/*
 * A Runnable that moves focus back to one adapter position of a RecyclerView when it runs, reading
 * nothing but its fields.
 */
package livetv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import obnefen.fourk.search.SearchFragment;

/**
 * Puts focus back on an item of a result row (kind 2: the search screen's rows): the row holder at
 * position takes focus, or the row scrolls there and takes focus itself.
 */
public final class FocusTask implements Runnable {
    public final SearchFragment fragment;
    public final View view;
    public final int position;
    public final int kind;

    public FocusTask(SearchFragment fragment, View view, int position, int kind) {
        this.fragment = fragment;
        this.view = view;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Does nothing once the fragment is no longer added or the view is not a RecyclerView, so
        // a late run cannot act on a screen that has gone.
        if (!this.fragment.isAdded() || !(this.view instanceof RecyclerView)) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) this.view;
        // The holder is null when that position is not laid out, for example far off screen. In
        // that case the list scrolls toward the position and takes focus itself instead of the
        // item.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(this.position);
        if (holder != null) {
            holder.itemView.requestFocus();
        } else {
            recyclerView.scrollToPosition(this.position);
            recyclerView.requestFocus();
        }
    }
}
