package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A category row: its name label (selected while the row has focus). The label may be the row
 * view itself.
 */
public class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public CategoryViewHolder(View itemView, TextView label) {
        super(itemView);
        this.label = label;
    }
}
