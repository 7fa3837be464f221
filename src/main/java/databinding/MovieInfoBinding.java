/*
 * Gives the movie details screen typed fields for its views, from the backdrop and the text rows
 * to the action buttons and the cast row. inflate builds the layout and attaches it if asked; bind
 * then looks up every id once, and the fields keep those views for the binding's lifetime.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import obnefen.fourk.R;
import obnefen.fourk.base.view.LiveHorizontalGridView;

/**
 * Binding of layout movie_info, written by hand as the data-binding compiler would generate it:
 * one field per view with an id that the code uses, found by id when the binding is made.
 * Layout movie_info: details of one movie with play/trailer/favourite/back and the cast row.
 */
public final class MovieInfoBinding extends ViewDataBinding {
    /**
     * Fields are set once from findViewById and are null for any id that is missing from the bound
     * layout.
     */
    public final ImageView backdropImage;
    public final View backdropOverlay;
    public final ScrollView scrollContainer;
    public final LinearLayout infoPanel;
    public final TextView titleText;
    public final TextView movieLabel;
    public final TextView yearText;
    public final TextView durationText;
    public final TextView ratingText;
    /**
     * The rating has both a text form and a RatingBar, which are separate views with separate ids.
     */
    public final RatingBar ratingView;
    public final TextView genreText;
    public final TextView directorText;
    public final TextView studioText;
    public final TextView countryText;
    public final TextView languageText;
    public final Button playButton;
    public final Button trailerButton;
    public final Button favoriteButton;
    /**
     * favoriteIcon is a view of its own beside favoriteButton, and the two are looked up
     * independently.
     */
    public final ImageView favoriteIcon;
    public final Button backButton;
    public final TextView castLabel;
    /**
     * Typed as LiveHorizontalGridView, so the view with id cast_recycler must be of that class or
     * the assignment fails with a ClassCastException.
     */
    public final LiveHorizontalGridView castRecycler;

    private MovieInfoBinding(View root) {
        // No binding component and no observed fields are registered with the base class.
        super(null, root, 0);
        backdropImage = root.findViewById(R.id.backdrop_image);
        backdropOverlay = root.findViewById(R.id.backdrop_overlay);
        scrollContainer = root.findViewById(R.id.scroll_container);
        infoPanel = root.findViewById(R.id.info_panel);
        titleText = root.findViewById(R.id.title_text);
        movieLabel = root.findViewById(R.id.movie_label);
        yearText = root.findViewById(R.id.year_text);
        durationText = root.findViewById(R.id.duration_text);
        ratingText = root.findViewById(R.id.rating_text);
        ratingView = root.findViewById(R.id.rating_view);
        genreText = root.findViewById(R.id.genre_text);
        directorText = root.findViewById(R.id.director_text);
        studioText = root.findViewById(R.id.studio_text);
        countryText = root.findViewById(R.id.country_text);
        languageText = root.findViewById(R.id.language_text);
        playButton = root.findViewById(R.id.play_button);
        trailerButton = root.findViewById(R.id.trailer_button);
        favoriteButton = root.findViewById(R.id.favorite_button);
        favoriteIcon = root.findViewById(R.id.favorite_icon);
        backButton = root.findViewById(R.id.back_button);
        castLabel = root.findViewById(R.id.cast_label);
        castRecycler = root.findViewById(R.id.cast_recycler);
    }

    public static MovieInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with parent for its layout params but not attached, so the choice to attach
        // stays with the caller.
        View root = inflater.inflate(R.layout.movie_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any root and does not check that it is a movie_info tree.
     */
    public static MovieInfoBinding bind(View root) {
        return new MovieInfoBinding(root);
    }
}
