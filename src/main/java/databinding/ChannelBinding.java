/*
 * Holds direct references to the channel overlay's views, so the fragment reads them as fields
 * instead of calling findViewById repeatedly. inflate creates the view tree and attaches it if
 * asked, then bind looks up each id once in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import obnefen.fourk.R;
import obnefen.fourk.base.view.LiveVerticalGridView;

/**
 * Binding of layout fragment_channel_overlay, written by hand as the data-binding compiler would generate it:
 * one field per view with an id that the code uses, found by id when the binding is made.
 * Layout fragment_channel_overlay (0x7f0e004e): live channel browser of ChannelOverlayFragment (categories, channels,
 * player, EPG) and its fullscreen info panel, whose views the fragment finds by id itself.
 */
public final class ChannelBinding extends ViewDataBinding {
    /**
     * Each field holds whatever findViewById returned for its id, so a field is null when the
     * inflated layout lacks that id.
     */
    public final ConstraintLayout transitionLayout;
    public final ConstraintLayout contentLayout;
    public final TextView liveLabel;
    public final EditText categorySearch;
    public final LiveVerticalGridView categoryGrid;
    public final EditText channelSearch;
    public final TextView searchResultLabel;
    public final LiveVerticalGridView channelGrid;
    public final PlayerView playerView;
    public final ImageView loadingImage;
    public final TextView channelNameLabel;
    public final ImageView favoriteIcon;
    public final AppCompatButton epgButton;
    public final AppCompatButton favoriteButton;
    public final RecyclerView epgList;
    public final View infoPanel;

    private ChannelBinding(View root) {
        // No binding component and no observed fields are registered with the base class.
        super(null, root, 0);
        transitionLayout = root.findViewById(R.id.transition_layout);
        contentLayout = root.findViewById(R.id.content_layout);
        liveLabel = root.findViewById(R.id.live_label);
        categorySearch = root.findViewById(R.id.category_search);
        categoryGrid = root.findViewById(R.id.category_grid);
        channelSearch = root.findViewById(R.id.channel_search);
        searchResultLabel = root.findViewById(R.id.search_result_label);
        channelGrid = root.findViewById(R.id.channel_grid);
        playerView = root.findViewById(R.id.player_view);
        loadingImage = root.findViewById(R.id.loading_image);
        channelNameLabel = root.findViewById(R.id.channel_name_label);
        favoriteIcon = root.findViewById(R.id.favorite_icon);
        // The id is overlay_epg_button although the field is epgButton; renaming either side
        // breaks the lookup silently and leaves the field null.
        epgButton = root.findViewById(R.id.overlay_epg_button);
        favoriteButton = root.findViewById(R.id.favorite_button);
        epgList = root.findViewById(R.id.epg_list);
        infoPanel = root.findViewById(R.id.info_panel);
    }

    public static ChannelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent gives the root its layout params from the parent, while false holds back
        // the attach so the next step decides it.
        View root = inflater.inflate(R.layout.fragment_channel_overlay, parent, false);
        if (attachToParent) {
            // The root is attached before bind, so when attachToParent is true the parent must not
            // be null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Does not check which layout root came from; any root is accepted, with null fields for the
     * ids it lacks.
     */
    public static ChannelBinding bind(View root) {
        return new ChannelBinding(root);
    }
}
