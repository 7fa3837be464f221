/*
 * Binds the search screen layout: a back button, the query field, and one label plus one
 * horizontal grid each for live channels, movies and series. Views are looked up once when the
 * binding is built. inflate creates the layout detached and adds it to parent only when asked.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import obnefen.fourk.R;
import obnefen.fourk.base.view.LiveHorizontalGridView;

/**
 * Binding of layout fragment_search, written by hand as the data-binding compiler would generate it:
 * one field per view with an id that the code uses, found by id when the binding is made.
 * Layout fragment_search (0x7f0e004b): the search screen; static_container holds the detail screens opened from it.
 */
public final class FragmentSearchBinding extends ViewDataBinding {
    public final Button backButton;
    public final TextView searchLabel;
    public final EditText searchInput;
    public final TextView liveLabel;
    public final LiveHorizontalGridView liveGrid;
    public final TextView moviesLabel;
    public final LiveHorizontalGridView movieGrid;
    public final TextView seriesLabel;
    public final LiveHorizontalGridView seriesGrid;

    private FragmentSearchBinding(View root) {
        // Registers no binding component and no observed fields with ViewDataBinding.
        super(null, root, 0);
        backButton = root.findViewById(R.id.back_button);
        searchLabel = root.findViewById(R.id.search_label);
        searchInput = root.findViewById(R.id.search_input);
        liveLabel = root.findViewById(R.id.live_label);
        liveGrid = root.findViewById(R.id.live_grid);
        moviesLabel = root.findViewById(R.id.movies_label);
        movieGrid = root.findViewById(R.id.movie_grid);
        seriesLabel = root.findViewById(R.id.series_label);
        seriesGrid = root.findViewById(R.id.series_grid);
    }

    public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null. When it is false, parent may be
        // null and only supplies the layout parameters for the root.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each call creates a new binding and repeats every lookup.
     */
    public static FragmentSearchBinding bind(View root) {
        return new FragmentSearchBinding(root);
    }
}
