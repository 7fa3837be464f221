package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Programme cell of EpgAdapter2 (catch-up / channel EPG grid).
 */
public class CatchUpViewHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public CatchUpViewHolder(View itemView, TextView label) {
        super(itemView);
        this.label = label;
    }
}
