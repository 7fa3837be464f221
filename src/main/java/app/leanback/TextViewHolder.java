/*
 * View holder that keeps a direct reference to its TextView, passed in with the row view, so
 * binding needs no lookup.
 */
package app.leanback;

import android.view.View;
import android.widget.TextView;
import recycler.ChannelViewHolder;

/** Library piece: leanback Picker.ViewHolder. */
public class TextViewHolder extends ChannelViewHolder {
    public final TextView holder;

    public TextViewHolder(View itemView, TextView textView) {
        super(itemView);
        this.holder = textView;
    }
}
