package app.livetv;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.dialogs.ChannelActionHandler;
import obnefen.fourk.models.BaseModel;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.EPGChannel;

/**
 * Rows of the home screen (LiveTvFragment): one row per category, each a horizontal list of
 * poster cards served by an ImageListAdapter. `items` is shared with the fragment's categories.
 */
public final class CategoryRowAdapter extends app.list.AdapterRefresher<CategoryRowAdapter.RowHolder> {
    public final LiveTvFragment fragment;
    public final Context context;
    public ArrayList items;
    public final ChannelActionHandler rowHandler;
    public final ItemCallback itemCallback;
    public final FirstCardFocusCallback edgeCallback;

    public CategoryRowAdapter(LiveTvFragment fragment, Context context, ArrayList items, ChannelActionHandler rowHandler, ItemCallback itemCallback, FirstCardFocusCallback edgeCallback) {
        this.fragment = fragment;
        this.context = context;
        this.items = items;
        this.rowHandler = rowHandler;
        this.itemCallback = itemCallback;
        this.edgeCallback = edgeCallback;
    }

    /**
     * Row view: the category title above its horizontal card list.
     */
    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final RecyclerView cards;

        public RowHolder(LinearLayout view, TextView title, RecyclerView cards) {
            super(view);
            this.title = title;
            this.cards = cards;
        }
    }

    @Override
    public final RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView cards = new RecyclerView(context);
        cards.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        row.addView(cards, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row, title, cards);
    }

    @Override
    public final void onBindViewHolder(RowHolder holder, int position) {
        CategoryModel category = (CategoryModel) this.items.get(position);
        holder.title.setText(category.getName());
        ArrayList cards = new ArrayList();
        for (Object item : this.fragment.loadContent(category)) {
            cards.add(item);
        }
        ImageListAdapter adapter = new ImageListAdapter();
        adapter.items = cards;
        adapter.position = position;
        if (this.edgeCallback != null) {
            this.edgeCallback.activity = this.fragment.activity;
        }
        adapter.onClickListener = this.edgeCallback;
        // The first row reports itself as the selected row when it takes the focus.
        adapter.onFocusListener = value -> {
            if (value) {
                fragment.selectedPosition = 0;
            }
        };
        // Each row records itself as the selected row before the card callback runs.
        adapter.callback = new ItemCallback() {
            @Override
            public void onSelect(int cardPosition, boolean clicked, BaseModel model) {
                if (!clicked) {
                    fragment.selectedPosition = position;
                }
                // Channel cards go to the row handler, the other cards to the item callback.
                if (model instanceof EPGChannel && rowHandler != null) {
                    rowHandler.onChannelAction((EPGChannel) model, cardPosition, clicked, false);
                    if (!clicked) {
                        itemCallback.onSelect(cardPosition, false, model);
                    }
                    return;
                }
                itemCallback.onSelect(cardPosition, clicked, model);
            }
        };
        holder.cards.setAdapter(adapter);
    }

    @Override
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }
}
