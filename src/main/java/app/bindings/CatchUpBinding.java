/*
 * Holds direct references to the views of the catch-up layout, so CatchUpFragment and its helpers
 * (ChannelPinCallback, RefreshRunnable) reach them without repeated lookups. inflate creates the
 * view tree and may attach it, then hands the root to bind, which runs the constructor. Every
 * field is looked up once there and stays fixed for the life of the binding.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.databinding.ViewDataBinding;
import obnefen.fourk.R;
import obnefen.fourk.base.view.LiveHorizontalGridView;
import obnefen.fourk.base.view.LiveVerticalGridView;

/**
 * Binding of layout fragment_catch_up, written by hand as the data-binding compiler would generate it:
 * one field per view with an id that the code uses, found by id when the binding is made.
 * Layout fragment_catch_up (0x7f0e0045): catch-up browser of app.channels.CatchUpFragment; the flipper shows the EPG page (0) or the loading page (1).
 */
public final class CatchUpBinding extends ViewDataBinding {
    public final TextView catchUpTitle;
    public final LiveVerticalGridView categoryList;
    public final LiveVerticalGridView channelList;
    public final ViewFlipper epgFlipper;
    public final TextView channelName;
    public final LiveHorizontalGridView epgList;
    public final LiveVerticalGridView timeSlotList;
    public final TextView programTitle;
    public final LinearLayout timeLayout;
    public final TextView startTime;
    public final TextView stopTime;
    public final LinearLayout detailsLayout;
    public final TextView durationText;
    public final TextView descriptionText;

    private CatchUpBinding(View root) {
        // No binding component and zero observed fields are passed, so the base class tracks no
        // data variables and this binding only caches views. A view id missing from the inflated
        // layout leaves its field null.
        super(null, root, 0);
        catchUpTitle = root.findViewById(R.id.catch_up_title);
        categoryList = root.findViewById(R.id.category_list);
        channelList = root.findViewById(R.id.channel_list);
        epgFlipper = root.findViewById(R.id.flipper);
        channelName = root.findViewById(R.id.channel_name);
        epgList = root.findViewById(R.id.epg_list);
        timeSlotList = root.findViewById(R.id.time_slot_list);
        programTitle = root.findViewById(R.id.program_title);
        timeLayout = root.findViewById(R.id.time_layout);
        startTime = root.findViewById(R.id.start_time);
        stopTime = root.findViewById(R.id.stop_time);
        detailsLayout = root.findViewById(R.id.details_layout);
        durationText = root.findViewById(R.id.duration_text);
        descriptionText = root.findViewById(R.id.description_text);
    }

    public static CatchUpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false always returns the layout's own root. Letting the
        // inflater attach would return the parent instead, and bind would then search the wrong
        // tree. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_catch_up, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CatchUpBinding bind(View root) {
        return new CatchUpBinding(root);
    }
}
