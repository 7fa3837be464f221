package app.leanback;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/** Library piece (GUIDE 2.4): leanback Picker.ViewHolder. */
public class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView holder;

    public TextViewHolder(View itemView, TextView textView) {
        super(itemView);
        this.holder = textView;
    }
}
