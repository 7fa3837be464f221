package app.adapters;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A checkbox row (category visibility list); the row view is the checkbox.
 */
public class CheckViewHolder extends RecyclerView.ViewHolder {
    public final CheckBox checkBox;

    public CheckViewHolder(CheckBox checkBox) {
        super(checkBox);
        this.checkBox = checkBox;
    }
}
