/*
 * Binds EpisodeModel items to rows inflated from item_episode and sends each row's click and focus
 * to handlers chosen by kind. kind is fixed at construction and picks both the holder class and
 * the handler kinds. The caller fills items, callback and the position fields after construction,
 * and the handlers receive this adapter so they can read them.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.ClickHandler;
import app.ui.FocusChangeHandler;
import obnefen.fourk.R;
import obnefen.fourk.models.EpisodeModel;

/**
 * Episode list, one class for three screens (kind):
 * 0 series details (callback SeriesCallback: ClickHandler 5, FocusChangeHandler 3),
 * 1 TV series player list (callback SelectionCallback2 kind 7: ClickHandler 6, FocusChangeHandler 4),
 * 2 phone "more episodes" sheet (callback dialogs.SelectionCallback: ClickHandler 8).
 * selectedPosition marks the playing/chosen episode; seasonPosition the season shown;
 * currentPosition the first row scrolled to.
 */
public class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int kind;
    public Context context;
    /**
     * Elements must be EpisodeModel objects; the bind casts each one.
     */
    public List items = new ArrayList();
    public int selectedPosition = -1;
    public int seasonPosition;
    public int currentPosition;
    public Object callback;

    public EpisodeAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false);
        // onBindViewHolder casts the holder with the same kind test, so creation and binding must
        // keep using one rule: EpisodeViewHolder for 0, EpisodeItemHolder for every other kind.
        return kind == 0 ? new EpisodeViewHolder(view) : new EpisodeItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpisodeModel episode = (EpisodeModel) items.get(position);
        View row = holder.itemView;
        String title = episode.getTitle();
        if (kind == 0) {
            ((EpisodeViewHolder) holder).label.setText(title);
        } else {
            ((EpisodeItemHolder) holder).label.setText(title);
        }
        // selectedPosition starts at -1, so no row is activated until it is set, and moving the
        // mark needs the old and the new row rebound.
        row.setActivated(position == selectedPosition);
        switch (kind) {
            case 0:
                row.setOnClickListener(new ClickHandler(this, position, episode, 5));
                row.setOnFocusChangeListener(new FocusChangeHandler(this, episode, position, holder, 3));
                break;
            case 1:
                row.setOnClickListener(new ClickHandler(this, position, episode, 6));
                row.setOnFocusChangeListener(new FocusChangeHandler(this, episode, position, holder, 4));
                break;
            // Covers kind 2 and any other value: a click uses handler kind 8, and focus only swaps
            // the card drawable, so focus never reaches the callback.
            default:
                row.setOnClickListener(new ClickHandler(this, position, episode, 8));
                row.setOnFocusChangeListener((v, hasFocus) ->
                        v.setBackgroundResource(hasFocus ? R.drawable.card_focused : R.drawable.card_unfocused));
                break;
        }
    }
}
