package app.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.listeners.SelectionListener;
import app.recycler.AdapterRefresher;
import app.ui.ClickHandler;
import app.ui.FocusChangeHandler;
import obnefen.fourk.models.CategoryModel;

/**
 * Category column of the live and catch-up screens. `selected` is the highlighted (loaded)
 * category; a click or focus goes to callback (ClickHandler kind 10, FocusChangeHandler kind 6).
 * m3u tells that the list comes from an M3U playlist.
 */
public class CategoryAdapter2 extends AdapterRefresher<CategoryViewHolder> {
    public Context context;
    public List items;
    public boolean m3u;
    public int selected;
    public SelectionListener callback;

    public CategoryAdapter2(Context context, List items, boolean m3u, int selected, SelectionListener callback) {
        this.context = context;
        this.items = items;
        this.m3u = m3u;
        this.selected = selected;
        this.callback = callback;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        label.setSingleLine(true);
        label.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
        label.setPadding(16, 12, 16, 12);
        label.setFocusable(true);
        label.setFocusableInTouchMode(false);
        return new CategoryViewHolder(label, label);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        CategoryModel category = (CategoryModel) this.items.get(position);
        holder.label.setText(category.getName());
        holder.itemView.setActivated(position == this.selected);
        holder.itemView.setOnClickListener(new ClickHandler(this, position, category, 10));
        holder.itemView.setOnFocusChangeListener(new FocusChangeHandler(this, holder, position, category, 6));
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }
}
