/*
 * Gives typed access to the views of the series browsing layout: two grids, the sort spinner, and
 * the text and icon views that show one series' details. All twenty lookups happen once in the
 * private constructor, so later reads are plain field reads. Any id absent from the inflated
 * layout leaves its field null rather than failing. inflate and bind share that constructor, and
 * inflate returns the layout root whether or not it also adds it to parent.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import obnefen.fourk.R;
import obnefen.fourk.base.view.LiveVerticalGridView;

/**
 * Binding of layout fragment_prefer_seris_contain, written by hand as the data-binding compiler would generate it:
 * one field per view with an id that the code uses, found by id when the binding is made.
 * Layout fragment_prefer_seris_contain: series categories, series grid, sort spinner and the focused series' details;
 * detailFragment holds the SeriesDetailsFragment opened from it.
 */
public final class FragmentPreferSerisContainBinding extends ViewDataBinding {
    public final ImageView backdropImage;
    public final TextView titleText;
    public final Spinner spinnerSortOrder;
    public final LiveVerticalGridView recyclerViewCategory;
    public final LiveVerticalGridView recyclerViewEpisode;
    public final ScrollView descriptionScroll;
    public final LinearLayout infoLayout;
    public final TextView nameText;
    /**
     * Typed as a plain View, so callers get only View methods on it unless they cast.
     */
    public final View statusView;
    public final TextView yearText;
    public final TextView qualityText;
    public final TextView seasonsText;
    public final TextView ageText;
    public final TextView ratingText;
    public final ImageView favoriteIcon;
    public final LinearLayout genreLayout;
    public final TextView genreText;
    public final TextView plotText;
    public final TextView castText;
    public final TextView directorText;

    private FragmentPreferSerisContainBinding(View root) {
        // No binding component and no observed local fields are registered with ViewDataBinding.
        super(null, root, 0);
        backdropImage = root.findViewById(R.id.backdrop_image);
        titleText = root.findViewById(R.id.title_text);
        spinnerSortOrder = root.findViewById(R.id.spinner_sort_order);
        recyclerViewCategory = root.findViewById(R.id.recycler_view_category);
        recyclerViewEpisode = root.findViewById(R.id.recycler_view_episode);
        descriptionScroll = root.findViewById(R.id.description_scroll);
        infoLayout = root.findViewById(R.id.info_layout);
        nameText = root.findViewById(R.id.name_text);
        statusView = root.findViewById(R.id.status_view);
        yearText = root.findViewById(R.id.year_text);
        qualityText = root.findViewById(R.id.quality_text);
        seasonsText = root.findViewById(R.id.seasons_text);
        ageText = root.findViewById(R.id.age_text);
        ratingText = root.findViewById(R.id.rating_text);
        favoriteIcon = root.findViewById(R.id.favorite_icon);
        genreLayout = root.findViewById(R.id.genre_layout);
        genreText = root.findViewById(R.id.genre_text);
        plotText = root.findViewById(R.id.plot_text);
        castText = root.findViewById(R.id.cast_text);
        directorText = root.findViewById(R.id.director_text);
    }

    public static FragmentPreferSerisContainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching, so the returned view is the layout root that
        // bind expects.
        View root = inflater.inflate(R.layout.fragment_prefer_seris_contain, parent, false);
        // With attachToParent true, a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view and neither checks the layout nor caches the result. Each call builds a new
     * binding and repeats all twenty lookups.
     */
    public static FragmentPreferSerisContainBinding bind(View root) {
        return new FragmentPreferSerisContainBinding(root);
    }
}
