/*
 * Builds the search screen: a search input, a back button, and three horizontal result rows for
 * live channels, movies and series. Each row has a CategoryAdapter whose SearchResultListener kind
 * matches the row index used in focusedPositions (0 live, 1 movie, 2 series). Text typed into the
 * input goes to a SearchTextWatcher. The listeners record focus moves in focusedPositions and
 * lastFocusedRow, which requestInitialFocus reads on every resume to post a delayed FocusTask back
 * to the saved item. handleKeyEvent moves focus up and down through focusableViews by their list
 * order and sends edge cases to the search input.
 */
package obnefen.fourk.search;

import app.dialogs.ClickHandler2;
import app.dialogs.SearchTextWatcher;

import livetv.FocusTask;

import app.vod.detail.MovieInfoFragment;

import adapters.CategoryAdapter;

import base.BaseVodFragment;

import app.data.AppSettings;
import app.data.ChannelRepository;

import app.config.AppConfig;

import bindings.FragmentSearchBinding;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import io.realm.RealmResults;

import obnefen.fourk.R;
import obnefen.fourk.base.view.LiveHorizontalGridView;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.pages.MainActivity;

import java.util.ArrayList;

public class SearchFragment extends BaseVodFragment {

    /**
     * Adapters for the three result rows, created once in onCreateView.
     */
    public CategoryAdapter liveAdapter, seriesAdapter, movieAdapter;
    public MainActivity mainActivity;
    public RealmResults movieResults, seriesResults, channelResults;
    public FragmentSearchBinding binding;


    /**
     * Last focused item position per row, indexed 0 live, 1 movie, 2 series; -1 means that row has
     * had no focus yet.
     */
    public final int[] focusedPositions = {-1, -1, -1};
    /**
     * Up and down navigation in handleKeyEvent follows this list's order; while it is empty, or
     * none of its views has focus, index stays -1.
     */
    public final ArrayList focusableViews = new ArrayList<>();
    /**
     * Row of the most recent focus move, 0 to 2, or -1 before any item in a row gets focus.
     */
    public int lastFocusedRow = -1;
    /**
     * True when the fragment was opened with a non-empty "search_key" argument; BACK then pops the
     * back stack here.
     */
    public boolean hasSearchKey = false;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new ChannelRepository(getContext(), 0);
        labels = AppSettings.getWords(getContext());
        if (getArguments() != null) tag = getArguments().getString("tag");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reusing the binding keeps the existing view hierarchy when the view is recreated, so the
        // setup below runs only on the first call.
        if (binding != null) {
            return binding.getRoot();
        }
        binding = FragmentSearchBinding.inflate(inflater, container, false);
        bindText();

        // Hides the back button when search is the current top-level section; any exception here,
        // such as a failed cast or a null section, is ignored and the button stays visible.
        try {
            if (((MainActivity) getActivity()).currentSection.equals("search")) binding.backButton.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
        if (getArguments() != null)
            hasSearchKey = getArguments().getString("search_key") != null && !getArguments().getString("search_key").isEmpty();

        binding.backButton.setOnClickListener(new ClickHandler2(10, this));
        binding.backButton.setOnFocusChangeListener(new SearchFocusListener(this, 0));

        LiveHorizontalGridView[] grids = {binding.liveGrid, binding.movieGrid, binding.seriesGrid};

        // In overlay layout each grid keeps its own layout, with looping off and focus kept across
        // layouts; otherwise it gets a horizontal LinearLayoutManager.
        for (LiveHorizontalGridView grid : grids) {
            if (AppSettings.useOverlayLayout(getContext())) {
                grid.setLoop(false);
                grid.setPreserveFocusAfterLayout(true);
            } else {
                grid.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            }
        }


        binding.searchInput.setOnFocusChangeListener(new SearchFocusListener(this, 1));

        binding.searchInput.addTextChangedListener(new SearchTextWatcher(1, this));


        liveAdapter = new CategoryAdapter(2);
        liveAdapter.context = getContext();
        liveAdapter.items = new ArrayList<>();
        liveAdapter.callback = new SearchResultListener(this, 0);
        binding.liveGrid.setAdapter(liveAdapter);

        movieAdapter = new CategoryAdapter(4);
        movieAdapter.context = getContext();
        movieAdapter.items = new ArrayList<>();
        movieAdapter.callback = new SearchResultListener(this, 1);
        binding.movieGrid.setAdapter(movieAdapter);

        seriesAdapter = new CategoryAdapter(3);
        seriesAdapter.context = getContext();
        seriesAdapter.items = seriesResults;
        seriesAdapter.callback = new SearchResultListener(this, 2);
        binding.seriesGrid.setAdapter(seriesAdapter);

        // With a preset key, setting the text passes it to the text watcher, focus starts in the
        // movie row, and the input is made unfocusable, so later requestFocus calls on it have no
        // effect.
        if (getArguments() != null) {
            String key = getArguments().getString("search_key");
            if (key != null && !key.isEmpty()) {
                binding.searchInput.setText(key);
                binding.movieGrid.requestFocus();
                binding.searchInput.setFocusable(false);
            } else {
                binding.searchInput.requestFocus();
            }
        }

        return binding.getRoot();
    }



    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        // Stays -1 when no view in focusableViews has focus.
        int index = -1;
        // Only key-down is handled; key-up returns false and passes on.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

        for (int i = 0; i < focusableViews.size(); i++) {
            if (((View) focusableViews.get(i)).hasFocus()) {
                index = i;
                break;
            }
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:

                // Index -1 or 0 sends focus to the search input; any later row returns false so
                // the default focus search moves within the row.
                if (index < 1) {
                    // On first row, move to search input
                    binding.searchInput.requestFocus();
                    return true;
                }

                return false;

            case KeyEvent.KEYCODE_DPAD_UP: {
                // For example, index 2 focuses view 1, while index 0 or -1 goes to the search
                // input.
                if (index > 0) {
                    ((View) focusableViews.get(index - 1)).requestFocus();
                } else {
                    // At top of list, move to search input
                    binding.searchInput.requestFocus();
                }
                return true;
            }

            case KeyEvent.KEYCODE_DPAD_DOWN:

                // On the last view nothing moves but the key is still consumed, so with three
                // views index 2 keeps focus where it is.
                if (index != -1 && index < focusableViews.size() - 1) {
                    ((View) focusableViews.get(index + 1)).requestFocus();
                }
                if (index == -1) binding.searchInput.requestFocus();
                return true;


            case KeyEvent.KEYCODE_BACK:

                // Without a preset key, false leaves BACK to the caller.
                if (hasSearchKey) {
                    requireActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;


            default:
                return false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, so returning from a detail or player screen restores the saved
        // focus.
        requestInitialFocus();

    }

    @Override
    public final boolean requestInitialFocus() {
        // Returns false and restores nothing when no row has been focused or that row's position
        // is unknown.
        if (lastFocusedRow == -1 || focusedPositions[lastFocusedRow] == -1) return false;
        View recyclerViews = null;
        switch (lastFocusedRow) {
            case 0:
                recyclerViews = binding.liveGrid;
                break;
            case 1:
                recyclerViews = binding.movieGrid;
                break;
            case 2:
                recyclerViews = binding.seriesGrid;
                break;
        }
        // The 100 ms delay gives the grid time to lay out before FocusTask moves focus to the
        // saved position.
        recyclerViews.postDelayed(new FocusTask(this, recyclerViews, focusedPositions[lastFocusedRow], 2), 100);
        return true;
    }

    @Override
    public final void bindText() {
        // Labels are reloaded on each call, so calling again picks up changed words.
        labels = AppSettings.getWords(getContext());
        binding.liveLabel.setText(labels.getLive_tv());
        binding.moviesLabel.setText(labels.getMovies());
        binding.seriesLabel.setText(labels.getSeries());
        binding.searchInput.setHint(labels.getSearch_by_title());
        binding.searchLabel.setText(labels.getSearch());
    }

    /**
     * Called from SearchResultListener when an unlocked movie is clicked.
     */
    public final void openMovieDetail(MovieModel model) {
        // The category is the name in an M3U playlist, or is resolved from the id otherwise; series
        // use the same rule.
        String cat = settings.isM3u() ? model.getCategory_name() :
                AppConfig.resolveMovieCategory(model.getCategory_id());
        androidx.fragment.app.FragmentTransaction ft;
        MovieInfoFragment movieInfoFragment = MovieInfoFragment.newInstance(model.getName(), model.getStream_id(), cat, mainActivity);
        ft = getParentFragmentManager().beginTransaction();
        // Replacing static_container and adding to the back stack lets BACK return to this search
        // screen.
        ft.replace(R.id.static_container, movieInfoFragment, null);
        ft.addToBackStack(null);
        ft.commit();
        // The same three focusability changes follow every navigation away from search in
        // SearchResultListener.
        binding.liveGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        binding.seriesGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        binding.movieGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }
}
