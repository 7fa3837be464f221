/*
 * Gathers the series details screen's label, action buttons, favorite icon and the season and
 * episode grids into final fields. inflate creates the view tree, adds it to the parent when
 * asked, and then calls bind. bind always builds a new binding whose constructor resolves every id
 * once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import obnefen.fourk.R;
import obnefen.fourk.base.view.LiveHorizontalGridView;

/**
 * Binding of layout fragment_series_details, written by hand as the data-binding compiler would generate it:
 * one field per view with an id that the code uses, found by id when the binding is made.
 * Layout fragment_series_details (0x7f0e005a): seasons and episodes of one series.
 */
public final class SeriesDetailsBinding extends ViewDataBinding {
    public final TextView seriesLabel;
    public final Button playButton;
    public final Button trailerButton;
    public final Button favoriteButton;
    public final ImageView favoriteIcon;
    public final Button backButton;
    public final LiveHorizontalGridView seasonGrid;
    public final LiveHorizontalGridView episodeGrid;

    private SeriesDetailsBinding(View root) {
        // A null component and zero local fields mean the base class observes nothing, so the
        // fields below are plain view references.
        super(null, root, 0);
        seriesLabel = root.findViewById(R.id.series_label);
        playButton = root.findViewById(R.id.play_button);
        trailerButton = root.findViewById(R.id.trailer_button);
        favoriteButton = root.findViewById(R.id.favorite_button);
        favoriteIcon = root.findViewById(R.id.favorite_icon);
        backButton = root.findViewById(R.id.back_button);
        seasonGrid = root.findViewById(R.id.season_grid);
        episodeGrid = root.findViewById(R.id.episode_grid);
    }

    public static SeriesDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters during inflation, and attaching happens
        // through addView below. With attachToParent true, the parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_series_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SeriesDetailsBinding bind(View root) {
        return new SeriesDetailsBinding(root);
    }
}
