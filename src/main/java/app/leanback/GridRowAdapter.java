/*
 * A RecyclerView adapter for one row of a GridPresenter that shows each integer in the row's
 * PageRange as a text item. It reads its range and its VerticalGridView from the parent by
 * rowIndex. It leaves selected-state styling to parent.updateItemState.
 */
package app.leanback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import androidx.recyclerview.widget.RecyclerView;

import recycler.ChannelViewHolder;
import recycler.AdapterRefresher;

public final class GridRowAdapter extends AdapterRefresher {
    public final GridPresenter parentAdapter;
    public final int layoutId;
    public final int rowIndex;
    public final int textViewId;
    public final PageRange pageRange;

    public GridRowAdapter(GridPresenter parentAdapter, int layoutId, int textViewId, int rowIndex) {
        this.parentAdapter = parentAdapter;
        this.layoutId = layoutId;
        this.rowIndex = rowIndex;
        this.textViewId = textViewId;
        // The range is read once here, so later changes to the parent's ranges are not seen by
        // this adapter.
        this.pageRange = parentAdapter.ranges.get(rowIndex);
    }


    @Override
    public final int getItemCount() {
        PageRange r = this.pageRange;
        if (r == null)
            return 0;
        // Both bounds are inclusive: minValue 3 and maxValue 7 give 5 items. A null range gives an
        // empty row.
        return r.maxValue - r.minValue + 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextViewHolder bh = (TextViewHolder) holder;
        if (bh.holder != null) {
            PageRange r = pageRange;
            if (r != null) {
                // Example: position 0 with minValue 3 gives value 3. The labels array is indexed
                // by this absolute value, so it must reach maxValue.
                final int genrePosition = position + r.minValue;
                if (r.labels != null)
                    bh.holder.setText(r.labels[genrePosition]);
                else
                    bh.holder.setText(String.format(pageRange.labelFormat, genrePosition));
            }
        }


        GridPresenter parent = parentAdapter;
        // Binding needs the parent to already hold a grid view at rowIndex.
        VerticalGridView gridView = parent.gridViews.get(rowIndex);

        final int selectedPosition = gridView.getSelectedPosition();
        // An item counts as selected when its adapter position equals the grid's selected
        // position.
        final boolean selected = selectedPosition == position;
        parent.updateItemState(holder.itemView, selected, rowIndex, false);
    }

    @Override
    public final ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        TextView textView;
        // A textViewId of 0 means the inflated root must itself be a TextView, or the cast fails.
        if (textViewId != 0)
            textView = v.findViewById(textViewId);
        else
            textView = (TextView) v;
        return new TextViewHolder(v, textView);
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        final TextViewHolder vh = (TextViewHolder) holder;
        // Focusability follows the parent's activation state at the moment of attach and is not
        // updated afterwards.
        vh.itemView.setFocusable(parentAdapter.isActivated());
    }
}
