/*
 * Gives fragments typed access to the VOD detail views through final fields looked up once.
 * inflate builds the view tree, attaches it if asked, then delegates to bind, and bind wraps a
 * root that was already inflated. Nothing is rebound later, so every field keeps the view found at
 * construction.
 */
package view.databinding;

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
 * Binding of layout fragment_vod_detail, written by hand as the data-binding compiler would generate it:
 * one field per view with an id that the code uses, found by id when the binding is made.
 * Layout fragment_vod_detail (0x7f0e0054): movie categories, movie grid, sort spinner and the focused movie's details;
 * movie_info_container (0x7f0b017e) holds the MovieInfoFragment opened from it.
 */
public final class VodDetailBinding extends ViewDataBinding {
    public final ImageView backdropImage;
    public final TextView headerTitle;
    public final Spinner sortSpinner;
    /**
     * Both lists must be LiveVerticalGridView in the layout, or construction fails with
     * ClassCastException.
     */
    public final LiveVerticalGridView categoryList;
    public final LiveVerticalGridView movieGrid;
    public final ScrollView scrollContainer;
    public final LinearLayout detailsLayout;
    public final TextView titleText;
    public final ImageView mpaaImage;
    public final TextView yearText;
    public final TextView durationText;
    public final TextView ageText;
    public final TextView ratingText;
    public final ImageView favoriteIcon;
    public final LinearLayout genreLayout;
    public final TextView genreText;
    public final TextView infoText;
    public final TextView plotText;
    public final TextView actorsText;
    public final TextView directorText;

    /**
     * Private, so bindings come only from inflate or bind.
     */
    private VodDetailBinding(View root) {
        // A null binding component and zero observed fields leave the base class nothing to track
        // beyond the root.
        super(null, root, 0);
        // findViewById returns null for an id missing from the layout, so a layout variant without
        // that view leaves its field null instead of failing here.
        backdropImage = root.findViewById(R.id.backdrop_image);
        headerTitle = root.findViewById(R.id.header_title);
        sortSpinner = root.findViewById(R.id.sort_spinner);
        categoryList = root.findViewById(R.id.category_list);
        movieGrid = root.findViewById(R.id.movie_grid);
        scrollContainer = root.findViewById(R.id.scroll_container);
        detailsLayout = root.findViewById(R.id.details_layout);
        titleText = root.findViewById(R.id.title_text);
        mpaaImage = root.findViewById(R.id.mpaa_image);
        yearText = root.findViewById(R.id.year_text);
        durationText = root.findViewById(R.id.duration_text);
        ageText = root.findViewById(R.id.age_text);
        ratingText = root.findViewById(R.id.rating_text);
        favoriteIcon = root.findViewById(R.id.favorite_icon);
        genreLayout = root.findViewById(R.id.genre_layout);
        genreText = root.findViewById(R.id.genre_text);
        infoText = root.findViewById(R.id.info_text);
        plotText = root.findViewById(R.id.plot_text);
        actorsText = root.findViewById(R.id.actors_text);
        directorText = root.findViewById(R.id.director_text);
    }

    public static VodDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still takes layout params from parent but adds the
        // root only on request.
        View root = inflater.inflate(R.layout.fragment_vod_detail, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any root that contains these ids; there is no check that it came from
     * fragment_vod_detail.
     */
    public static VodDetailBinding bind(View root) {
        return new VodDetailBinding(root);
    }
}
