/*
 * Binds CategoryModel items to single-line TextView rows built in code, showing each category's
 * name and drawing the row at selected as activated. Each bind gives a new ClickHandler and
 * FocusChangeHandler this adapter, the position and the category, so those handlers can read and
 * change the public fields. Moving the highlight means changing selected and rebinding the rows
 * involved.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.listeners.SelectionListener;
import app.ui.ClickHandler;
import app.ui.FocusChangeHandler;
import obnefen.fourk.models.CategoryModel;

/**
 * Category column of the movie and series screens. selected is the highlighted row; a click
 * moves it and calls callback.onSelect(category, position, true) (ClickHandler kind 14), focus
 * calls it with false (FocusChangeHandler kind 10). m3u (the source is an M3U playlist) and isVod
 * (true on the movie screen) are stored only.
 */
public class VodCategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
    public Context context;
    /**
     * The constructor replaces this empty list with its argument; a null list is allowed and gives
     * a count of 0.
     */
    public List items = new ArrayList();
    public int selected;
    public boolean m3u;
    public boolean isVod;
    public SelectionListener callback;

    public VodCategoryAdapter(Context context, List items, int selected, boolean m3u, boolean isVod, SelectionListener callback) {
        this.context = context;
        this.items = items;
        this.selected = selected;
        this.m3u = m3u;
        this.isVod = isVod;
        this.callback = callback;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        label.setPadding(16, 12, 16, 12);
        // The same TextView serves as both the holder's item view and its label.
        return new CategoryViewHolder(label, label);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        CategoryModel category = (CategoryModel) items.get(position);
        holder.label.setText(category.getName());
        View view = holder.itemView;
        // Exactly one row can match selected, so after selected changes the old and the new row
        // must both be rebound.
        view.setActivated(position == selected);
        // Set at bind time, because the TextView made in onCreateViewHolder is not marked
        // focusable.
        view.setFocusable(true);
        view.setOnClickListener(new ClickHandler(this, position, category, 14));
        view.setOnFocusChangeListener(new FocusChangeHandler(this, category, position, holder, 10));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
