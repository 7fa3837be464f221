/*
 * Inflates the catch-up layout and gives typed access to its views. inflate always inflates
 * without attaching and adds the root by hand when asked, so bind always receives the layout root.
 * bind alone wraps a view that is already inflated. Each lookup runs once in the constructor, and
 * a view missing from the layout leaves its field null.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.databinding.ViewDataBinding;
import obnefen.fourk.R;
import obnefen.fourk.base.view.LiveHorizontalGridView;
import obnefen.fourk.base.view.LiveVerticalGridView;

/**
 * Binding of layout fragment_channel_catch_up, written by hand as the data-binding compiler would generate it:
 * one field per view with an id that the code uses, found by id when the binding is made.
 * Layout fragment_channel_catch_up (0x7f0e0047): catch-up days and programmes of one channel (app.catchup.CatchUpFragment).
 */
public final class FragmentChannelCatchUpBinding extends ViewDataBinding {
    public final ImageView channelIcon;
    public final TextView channelNameText;
    public final LiveHorizontalGridView catchupList;
    public final ViewFlipper epgFlipper;
    public final LiveVerticalGridView epgGrid;
    public final TextView titleText;
    public final LinearLayout infoLayout;
    public final TextView startTimeText;
    public final TextView endTimeText;
    public final LinearLayout durationLayout;
    public final TextView durationText;
    public final TextView descriptionText;
    public final Button actionButton;

    private FragmentChannelCatchUpBinding(View root) {
        // Passes no binding component and zero observed local fields, so the base class has
        // nothing to watch. The fields below are plain view references.
        super(null, root, 0);
        channelIcon = root.findViewById(R.id.channel_icon);
        channelNameText = root.findViewById(R.id.channel_name_text);
        catchupList = root.findViewById(R.id.catchup_list);
        // The field name differs from the id: epgFlipper refers to the view with id
        // loading_flipper.
        epgFlipper = root.findViewById(R.id.loading_flipper);
        epgGrid = root.findViewById(R.id.epg_grid);
        titleText = root.findViewById(R.id.title_text);
        infoLayout = root.findViewById(R.id.info_layout);
        startTimeText = root.findViewById(R.id.start_time_text);
        endTimeText = root.findViewById(R.id.end_time_text);
        durationLayout = root.findViewById(R.id.duration_layout);
        durationText = root.findViewById(R.id.duration_text);
        descriptionText = root.findViewById(R.id.description_text);
        actionButton = root.findViewById(R.id.action_button);
    }

    public static FragmentChannelCatchUpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout root itself rather than the parent,
        // which is the view bind needs.
        View root = inflater.inflate(R.layout.fragment_channel_catch_up, parent, false);
        // parent may be null only when attachToParent is false. Otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Does not check that root comes from this layout. With any other view, every id that is not
     * found leaves a null field.
     */
    public static FragmentChannelCatchUpBinding bind(View root) {
        return new FragmentChannelCatchUpBinding(root);
    }
}
