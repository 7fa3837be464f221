package app.livetv;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Posted 100 ms after a restore: scrolls the home list to the row, then the row's own list to the
 * card and focuses that card.
 */
public final class ScrollRunnable implements Runnable {
    public final LiveTvFragment fragment;
    public final int row;
    public final int[] subPosition;
    public final int kind;

    public ScrollRunnable(LiveTvFragment fragment, int row, int[] subPosition, int kind) {
        this.fragment = fragment;
        this.row = row;
        this.subPosition = subPosition;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.binding == null) {
            return;
        }
        RecyclerView list = fragment.binding.recyclerView;
        list.scrollToPosition(this.row);
        fragment.selectedPosition = this.row;
        fragment.selectedSubPosition = this.subPosition[0];
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(this.row);
        if (holder instanceof CategoryRowAdapter.RowHolder) {
            RecyclerView cards = ((CategoryRowAdapter.RowHolder) holder).cards;
            cards.scrollToPosition(this.subPosition[0]);
            RecyclerView.ViewHolder card = cards.findViewHolderForAdapterPosition(this.subPosition[0]);
            if (card != null) {
                card.itemView.requestFocus();
                return;
            }
            cards.requestFocus();
        }
    }
}
