/*
 * Shows a grid or row of logo cells for a list of BaseModel items. Each cell is inflated from
 * item_logo, and its image view is cached on the holder. When bound, the cell either loads the
 * model's image URL through ImageLoader or shows a fixed drawable. It also gets click and focus
 * handlers built from this adapter, the row index and the model.
 */
package app.livetv;

import android.view.View;
import android.view.ViewGroup;

import images.ImageLoader;
import app.ui.ClickHandler;
import app.ui.FocusChangeHandler;
import views.ViewUtils;

import obnefen.fourk.R;
import obnefen.fourk.models.BaseModel;

import java.util.List;

import recycler.AdapterRefresher;
import recycler.ChannelViewHolder;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageListAdapter extends AdapterRefresher {
    public PlaylistCallback onClickListener;
    public PlaylistCallback onFocusListener;
    public List items;
    public ItemCallback callback;
    public int position;


    @Override
    public final ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.item_logo, parent, false);
        ItemHolder holder = new ItemHolder(view);
        // Looking up the image view once here means onBindViewHolder can reuse it from the holder
        // on every rebind.
        holder.imageView = view.findViewById(R.id.imageView);
        return holder;

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder channelViewHolder, int i) {
        try {
            ItemHolder holder = (ItemHolder) channelViewHolder;
            BaseModel liveChannel = (BaseModel) items.get(i);

            // A null or empty image string skips the loader and shows the same drawable that the
            // load call receives as its second resource argument.
            if (liveChannel.getImage() != null && !liveChannel.getImage().isEmpty()) {
                ImageLoader.load(holder.itemView.getContext(), holder.imageView, liveChannel.getImage(), 2131231196, 2131231195, 134, 200, 8);
            } else {
                holder.imageView.setImageResource(2131231195);
            }

            // Listeners are replaced on every bind, so a recycled view always reports the position
            // and model it currently shows.
            holder.itemView.setOnClickListener(new ClickHandler(this, i, liveChannel, 2));
            holder.itemView.setOnFocusChangeListener(new FocusChangeHandler(this, i, holder, liveChannel));


        } catch (RuntimeException ex) {
            // a row that fails to bind is left as it is
        }
    }

    @Override
    public final int getItemCount() {
        // The items list is read directly, so it must be assigned before the adapter is attached.
        return this.items.size();
    }
}
