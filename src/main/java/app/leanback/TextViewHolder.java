package app.leanback;

import android.view.View;
import android.widget.TextView;
import recycler.ChannelViewHolder;

/** Library piece (GUIDE 2.4): leanback Picker.ViewHolder. */
public class TextViewHolder extends ChannelViewHolder {
    public final TextView holder;

    public TextViewHolder(View itemView, TextView textView) {
        super(itemView);
        this.holder = textView;
    }
}
