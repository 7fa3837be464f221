/*
 * Swaps which of MainActivity's two menu RecyclerViews is visible, then moves focus to match. run
 * does the swap. focusRow finds the row whose CategoryRow key equals the current section and
 * focuses it, or posts to the RecyclerView when that row has no view holder yet. The current
 * fragment is used only when collapsing.
 */
package ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.CategoryRow;
import base.BaseVodFragment;
import obnefen.fourk.pages.MainActivity;

/**
 * Runs 100 ms after MainActivity.toggleMenu. Kind 0 (collapsed): the short menu replaces the full
 * one and focus goes back to the current section. Kind 1 (expanded): the full menu replaces the
 * short one and its row of the current section takes focus.
 */
public final class MenuFocusTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MenuFocusTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        // The task runs after a delay, so the activity may be finishing by then; its views are
        // left alone in that case.
        if (activity.isFinishing()) {
            return;
        }
        if (this.kind == 0) {
            activity.fullMenuRecycler.setVisibility(View.GONE);
            activity.menuRecycler.setVisibility(View.VISIBLE);
            BaseVodFragment fragment = activity.currentFragment();
            // The fragment's own initial-focus request comes first. Only when it returns false and
            // the fragment has a view does its root view take focus; a fragment that is not added
            // is skipped.
            if (fragment != null && fragment.isAdded() && !fragment.requestInitialFocus()
                    && fragment.getView() != null) {
                fragment.getView().requestFocus();
            }
            return;
        }
        activity.menuRecycler.setVisibility(View.GONE);
        activity.fullMenuRecycler.setVisibility(View.VISIBLE);
        // Both the section key and the row list come from the activity at run time, not when the
        // task was posted.
        focusRow(activity.fullMenuRecycler, activity.fullMenuAdapter.items, activity.currentSection);
    }

    /** Focuses the row whose key is the given section, else the first row. */
    public static void focusRow(RecyclerView recyclerView, List items, String key) {
        // Stays 0 for a null list, an empty list or no match, so the first row is focused then.
        int position = 0;
        for (int i = 0; items != null && i < items.size(); i++) {
            // Example: keys [home, movies, series] with key movies gives position 1. Every item
            // must be a CategoryRow with a non-null key; a null key argument never matches.
            if (((CategoryRow) items.get(i)).key.equals(key)) {
                position = i;
                break;
            }
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
        } else {
            // A list shown just now has its rows only after the next layout pass; focus the row then.
            recyclerView.scrollToPosition(position);
            final int row = position;
            // Runs after the pending layout. If the row still has no holder, the RecyclerView
            // itself takes focus so the focus is not lost.
            recyclerView.post(() -> {
                RecyclerView.ViewHolder laidOut = recyclerView.findViewHolderForAdapterPosition(row);
                if (laidOut != null) {
                    laidOut.itemView.requestFocus();
                } else {
                    recyclerView.requestFocus();
                }
            });
        }
    }
}
