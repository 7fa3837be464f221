/*
 * Abstract RecyclerView.ViewHolder that only passes its item view up; subclasses find the row's
 * own views.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Library piece: RecyclerView.ViewHolder. */
public abstract class ChannelViewHolder extends RecyclerView.ViewHolder {

    public ChannelViewHolder(View itemView) {
        super(itemView);
    }
}
