/*
 * Binds CatchUpEpg items to single-line, focusable TextView rows that are built in code and show
 * each programme's start time and title. Each bind passes this adapter, the position and the
 * programme to a new ClickHandler and FocusChangeHandler, so those handlers can read the public
 * fields. Moving the on-air mark means setting playingPosition and rebinding the old and the new
 * row.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.listeners.SelectionListener;
import app.ui.ClickHandler;
import app.ui.FocusChangeHandler;
import obnefen.fourk.models.CatchUpEpg;
import recycler.AdapterRefresher;

/**
 * Programme grid of the catch-up screen and of the channel EPG page: start time and title of each
 * CatchUpEpg. playingPosition marks the programme on air (-1 none). A click or focus goes to
 * callback (ClickHandler kind 9, FocusChangeHandler kind 5).
 */
public class EpgAdapter2 extends AdapterRefresher<CatchUpViewHolder> {
    public Context context;
    public boolean twelveHour;
    /**
     * A raw list: every element must be a CatchUpEpg, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    public List items;
    public SelectionListener callback;
    public int playingPosition = -1;

    public EpgAdapter2(Context context, boolean twelveHour, List items, SelectionListener callback) {
        this.context = context;
        this.twelveHour = twelveHour;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public CatchUpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout file is used, and the same TextView is passed to the holder as both its item
        // view and its label.
        TextView label = new TextView(parent.getContext());
        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        label.setSingleLine(true);
        // A marquee scrolls only on a single-line view, and only while that view is selected.
        label.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
        label.setPadding(16, 12, 16, 12);
        label.setFocusable(true);
        return new CatchUpViewHolder(label, label);
    }

    @Override
    public void onBindViewHolder(CatchUpViewHolder holder, int position) {
        CatchUpEpg epg = (CatchUpEpg) this.items.get(position);
        // The pattern is rebuilt on every bind, so a change of twelveHour shows at the next
        // rebind: the same time reads "09:30 PM" with twelveHour set and "21:30" without it.
        SimpleDateFormat format = new SimpleDateFormat(this.twelveHour ? "hh:mm a" : "HH:mm", Locale.getDefault());
        // start_timestamp is in seconds; multiplying by 1000L gives the milliseconds Date expects,
        // and the long factor keeps the product in long arithmetic.
        String start = format.format(new Date(epg.getStart_timestamp() * 1000L));
        holder.label.setText(start + "  " + app.config.AppConfig.formatText(epg.getTitle()));
        // The default of -1 matches no position, so no row is activated until the caller sets one.
        holder.itemView.setActivated(position == this.playingPosition);
        holder.itemView.setOnClickListener(new ClickHandler(this, position, epg, 9));
        holder.itemView.setOnFocusChangeListener(new FocusChangeHandler(this, epg, position, holder, 5));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return this.items == null ? 0 : this.items.size();
    }
}
