/*
 * Builds every menu row in code as a LinearLayout holding an icon and a label, then binds a
 * MenuEntry to it: entry.key becomes the text and entry.icon the image, which is hidden when it is
 * 0. Clicks and focus both go to one listener, and the third argument tells a click (true) from a
 * focus (false). kind is fixed at construction and decides both the cell shape and whether focus
 * is reported.
 */
package app.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.base.MenuEntry;
import app.listeners.SelectionListener;

/**
 * Menu rows (MenuEntry). kind 5 is the settings grid (icon card), any other kind a plain text row
 * (the connect/edit/delete chooser). A click calls listener.onSelect(entry, position, true), a
 * row that takes focus calls it with false (settings grid only). The row whose label equals
 * updateLabel is marked activated.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {
    public final int kind;
    public List items = new ArrayList();
    public SelectionListener listener;
    /**
     * Compared with entry.key using equals; null leaves every row unmarked.
     */
    public String updateLabel;

    public MenuAdapter(int kind) {
        this.kind = kind;
    }

    public static class MenuHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final ImageView icon;

        public MenuHolder(View view, TextView label, ImageView icon) {
            super(view);
            this.label = label;
            this.icon = icon;
        }
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        LinearLayout row = new LinearLayout(ctx);
        // The settings grid shows an icon card (icon above the label), other menus a text row.
        row.setOrientation(kind == 5 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        // The sizes are raw pixels, not dp: settings cells are 220 px wide with 64 px icons, and
        // other rows fill the width with 40 px icons.
        row.setLayoutParams(new ViewGroup.LayoutParams(kind == 5 ? 220 : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(16, 12, 16, 12);
        ImageView icon = new ImageView(ctx);
        row.addView(icon, new LinearLayout.LayoutParams(kind == 5 ? 64 : 40, kind == 5 ? 64 : 40));
        TextView label = new TextView(ctx);
        label.setGravity(Gravity.CENTER);
        row.addView(label);
        return new MenuHolder(row, label, icon);
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        final MenuEntry entry = (MenuEntry) items.get(position);
        // The lambdas capture the position as it was at bind time, so a row that moves without a
        // rebind reports its old index.
        final int index = position;
        holder.label.setText(entry.key);
        if (holder.icon != null) {
            // A resource id of 0 means the entry has no icon, and GONE removes the icon's space so
            // the label is centred alone.
            if (entry.icon != 0) {
                holder.icon.setImageResource(entry.icon);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        }
        // Checked on every bind, so changing updateLabel takes effect only on rows that are bound
        // again.
        holder.itemView.setActivated(updateLabel != null && updateLabel.equals(entry.key));
        // Set at bind time, because the LinearLayout built in onCreateViewHolder is not focusable
        // on its own.
        holder.itemView.setFocusable(true);
        // A null listener makes the click do nothing instead of throwing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect(entry, index, true);
            }
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // The selected state follows focus for every kind, so the row's background can react
            // to it.
            v.setSelected(hasFocus);
            // The chooser (kind 0) acts on every call it gets, so only a click reaches it.
            if (hasFocus && listener != null && kind != 0) {
                listener.onSelect(entry, index, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
