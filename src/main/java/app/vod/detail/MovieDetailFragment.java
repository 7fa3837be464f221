/*
 * Shows the movie catalogue as a category list beside a five-column poster grid, with a sort
 * spinner and a detail panel for the current movie. Creating the view loads the categories from
 * MyApp.movieCategories and picks the first category that has movies. The movies are then queried
 * from ChannelRepository with the saved sort order, and the first movie's info is fetched from the
 * server. That info fills the panel through bindMovieDetails. D-pad and media keys move focus and
 * selection between the three widgets, and a main-thread Handler runs the backdrop tasks until the
 * view is destroyed.
 */
package app.vod.detail;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmResults;

import obnefen.fourk.R;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.MovieInfo;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.pages.MainActivity;

import java.util.ArrayList;

import app.adapters.VodCategoryAdapter;
import adapters.RowAdapterState;
import app.dialogs.CancelClickListener;
import app.dialogs.InstallPlayerClickListener;
import adapters.SortSpinnerAdapter;

import alertdialog.AlertDialogBuilder;
import alertdialog.AlertParams;


import api.ApiClientFactory;

import base.BaseVodFragment;

import app.config.AppConfig;

import app.functions.ResultCallback;

import app.data.AppSettings;
import app.data.ChannelRepository;

import tasks.EpgLoadTask;

import view.databinding.VodDetailBinding;

import app.dialogs.SelectionCallback2;
import app.livetv.SelectionRunnable;
import app.livetv.InfoLoadedCallback;
import app.media.VariantHolder;

public class MovieDetailFragment extends BaseVodFragment {

    /**
     * Holds the category list that was last loaded; onResume compares its size with
     * MyApp.movieCategories to decide whether to reload.
     */
    public static ArrayList cachedMovies;
    public VodDetailBinding binding;

    public EpgLoadTask pendingLoader;
    public Handler handler;
    public BackdropSlideshowTask detailRefresher;
    
    public VodCategoryAdapter categoryAdapter;
    public RowAdapterState movieAdapter;
    
    public ArrayList<CategoryModel> categories = new ArrayList<>();
    public RealmResults movieList = null;
    public ArrayList orders = new ArrayList<>();
    public int selectedCategory = 0;
    public int sortOrder = 0;
    public int categoryPosition = 0;
    public int moviePosition = 0;
    /**
     * Either -1 (nothing to restore), or 0 or 1 to index selectedIndices, as restoreFocus reads
     * it.
     */
    public int focusedColumn = -1;
    public final int[] selectedIndices = {-1, -1}; // [categoryIndex, movieIndex]
    public ArrayList<String> backdrops = new ArrayList<>();
    public MainActivity activity;
    public String currentBackdropUrl = "";

    static {
        cachedMovies = new ArrayList<>();
    }

    /**
     * Picks the category text from the source type: M3U playlists carry a category name, while
     * other sources resolve it from the category id through AppConfig. The info fragment replaces
     * whatever is in movie_info_container and is added to the back stack, so Back pops it again.
     * Both lists are then set to FOCUS_BEFORE_DESCENDANTS, which lets each ViewGroup take focus
     * before its children.
     */
    public static void openMovieInfo(MovieDetailFragment fragment, MovieModel model) {
        MovieInfoFragment infoFragment = MovieInfoFragment.newInstance(model.getName(), model.getStream_id(),
                fragment.settings.isM3u() ? model.getCategory_name() : AppConfig.resolveMovieCategory(model.getCategory_id()),
                fragment.activity);
        FragmentManager manager = fragment.getParentFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.movie_info_container, infoFragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
        fragment.binding.movieGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        fragment.binding.categoryList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    /**
     * Treats null and "" alike: the view is hidden with GONE, so it takes no layout space, rather
     * than showing an empty line.
     */
    public static void setTextOrHide(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A size difference is the only trigger for reloading; a list of equal size with different
        // content is not reloaded here.
        if (cachedMovies.size() != MyApp.movieCategories.size()) {
            loadCategories();
        }
        
        // Rebinds rows 0 and 2 of the category list so their views are drawn again on return.
        categoryAdapter.notifyItemChanged(0);
        categoryAdapter.notifyItemChanged(2);
        restoreFocus();
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        // Only key presses are handled; key releases and repeats of other actions pass through
        // unconsumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (binding.sortSpinner.hasFocus()) {
                    binding.movieGrid.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Precedence makes this (grid focused and in column 0) or spinner focused; with
                // five columns, position 10 gives 10 % 5 == 0, so it jumps left, while position 11
                // does not.
                if (binding.movieGrid.hasFocus() && moviePosition % 5 == 0 || binding.sortSpinner.hasFocus()) {
                    binding.categoryList.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (binding.categoryList.hasFocus()) {
                    // An empty grid cannot take focus usefully, so focus goes to the sort spinner
                    // instead.
                    if (binding.movieGrid.getAdapter().getItemCount() > 0) {
                        binding.movieGrid.requestFocus();
                        return true;
                    } else {
                        binding.sortSpinner.requestFocus();
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Positions 0 to 4 form the top row of the five-column grid, so Up from there goes
                // to the spinner.
                if (binding.movieGrid.hasFocus() && moviePosition < 5) {
                    binding.sortSpinner.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (binding.categoryList.hasFocus()) {
                    // The jump is 10, but only when the position is strictly above 10; at 12 it
                    // goes to 2, while at 10 it stays put.
                    if (categoryPosition > 10) {
                        categoryPosition -= 10;
                        binding.categoryList.setSelectedPosition(categoryPosition);
                    }
                } else if (binding.movieGrid.hasFocus() && moviePosition > 10) {
                    moviePosition -= 10;
                    binding.movieGrid.setSelectedPosition(moviePosition);
                }
                // Returns false even after moving, so the caller still sees the key as unhandled.
                return false;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (binding.categoryList.hasFocus()) {
                    // Moves ahead by 10 only if the result stays in range: with 30 categories the
                    // limit is 19, so 18 goes to 28, while 19 does not move.
                    if (categoryPosition < categories.size() - 11) {
                        categoryPosition += 10;
                        binding.categoryList.setSelectedPosition(categoryPosition);
                    }
                } else if (binding.movieGrid.hasFocus() && moviePosition < movieList.size() - 11) {
                    moviePosition += 10;
                    binding.movieGrid.setSelectedPosition(moviePosition);
                }
                return false;
            default:
                return false;
        }
        return false;
    }

    @Override
    public final boolean restoreFocus() {
        // selectedIndices[0] belongs to the category list and [1] to the movie grid; -1 in either
        // slot means there is nothing to restore for that column.
        if (focusedColumn != -1) {
            int targetIndex = selectedIndices[focusedColumn];
            if (targetIndex != -1) {
                View viewToFocus = null;
                switch (focusedColumn) {
                    case 0:
                        viewToFocus = binding.categoryList;
                        break;
                    case 1:
                        viewToFocus = binding.movieGrid;
                        break;
                }
                
                // Selection is applied after a 100 ms delay by SelectionRunnable rather than at
                // once; the method returns true as soon as it is scheduled.
                viewToFocus.postDelayed(new SelectionRunnable(this, viewToFocus, targetIndex, 1), 100);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void bindText() {
        labels = AppSettings.getWords(getContext());
        binding.headerTitle.setText(labels.getMovies());
    }

    /**
     * The request is asynchronous; InfoResponseCallback gets the caller's callback. If creating or
     * enqueueing the call throws, the callback gets null at once, so callers still get exactly one
     * answer in that path.
     */
    public final void fetchMovieInfo(String movieId, ResultCallback callback) {
        try {
            ApiClientFactory.create(settings.getServerUrl())
                    .getVodInfo(settings.getUsername(), settings.getPassword(), movieId)
                    .enqueue(new InfoResponseCallback(callback, 0));
        } catch (Exception e) {
            callback.invoke(null);
        }
    }

    public final void refreshDetails() {
        // With movies present, the first movie's info is requested and the grid selection is reset
        // to 0. With none, every detail field is cleared and hidden so no data from the previous
        // category stays on screen.
        if (!movieList.isEmpty()) {
            fetchMovieInfo(((MovieModel) movieList.get(0)).getStream_id(), new InfoLoadedCallback(2, this));
            binding.movieGrid.setSelectedPosition(0);
        } else {
            binding.backdropImage.setImageResource(2131230862);
            binding.detailsLayout.setVisibility(View.GONE);
            binding.titleText.setText("");
            binding.plotText.setText("");
            binding.genreLayout.setVisibility(View.GONE);
            binding.yearText.setText("");
            binding.infoText.setText("");
            binding.durationText.setText("");
            binding.ageText.setText("");
            binding.ratingText.setText("");
            binding.actorsText.setText("");
            binding.directorText.setText("");
            binding.mpaaImage.setVisibility(View.GONE);
        }
    }

    public final void showExternalPlayerDialog(int selectedPosition) {
        // The dialog cannot be dismissed by tapping outside or pressing Back, so the user must
        // choose OK or Cancel. OK hands the selected grid position to InstallPlayerClickListener.
        AlertDialogBuilder builder = new AlertDialogBuilder(this.getContext());
        builder.setTitle(labels.getInstall_external_player());
        AlertParams params = builder.params;
        params.message = labels.getWant_external_player();
        params.cancelable = false;
        params.positiveButtonText = labels.getOk();
        params.positiveButtonListener = new InstallPlayerClickListener(this, selectedPosition, 1);
        params.negativeButtonText = labels.getCancel();
        params.negativeButtonListener = new CancelClickListener(1);
        builder.create().show();
    }

    public final void bindMovieDetails(MovieInfo info, MovieModel model) {
        ArrayList<String> backdropUrls = new ArrayList<>();
        
        // Picks backdrop images in priority order: the full backdrop list, then the large cover,
        // then the movie image. When info is missing entirely it falls back to the stream icon
        // from the list model.
        if (info != null) {
            if (info.getBackdropPath() != null && !info.getBackdropPath().isEmpty()) {
                backdropUrls.addAll(info.getBackdropPath());
            } else if (info.getCoverBig() != null && !info.getCoverBig().isEmpty()) {
                backdropUrls.add(info.getCoverBig());
            } else if (info.getMovieImage() != null && !info.getMovieImage().isEmpty()) {
                backdropUrls.add(info.getMovieImage());
            }
        } else {
            backdropUrls.add(model.getStreamIcon());
        }
        
        // Replaces the field that the backdrop tasks use, so an earlier movie's images are no
        // longer referenced here.
        backdrops = backdropUrls;
        
        // getContext() is null once the fragment is detached, for example when an async info
        // response arrives late, so image loading is skipped then.
        if (getContext() != null) {
            if (!backdropUrls.isEmpty()) {
                com.bumptech.glide.Glide.with(getContext())
                        .load(backdropUrls.get(0))
                        .into(binding.backdropImage);
            } else {
                binding.backdropImage.setImageResource(2131230862);
            }
        }

        if (model.isIs_favorite()) {
            binding.favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            binding.favoriteIcon.setVisibility(View.GONE);
        }

        binding.detailsLayout.setVisibility(View.VISIBLE);
        binding.titleText.setText(model.getName());

        // Without server info only the backdrop, favourite marker and title are updated; the
        // remaining fields keep their previous values.
        if (info == null) {
            return;
        }

        binding.plotText.setText(info.getPlot());
        
        // Removing any pending post of detailRefresher before posting it again leaves a single
        // queued instance, which starts for the new movie's backdrops.
        if (handler != null && detailRefresher != null) {
            handler.removeCallbacks(detailRefresher);
            handler.post(detailRefresher);
        }

        if (info.getGenre().isEmpty()) {
            binding.genreLayout.setVisibility(View.GONE);
        } else {
            binding.genreLayout.setVisibility(View.VISIBLE);
            binding.genreText.setText(info.getGenre());
        }

        String releaseDate = "";
        // Keeps only the text before the first dash, so "2019-05-01" shows as "2019"; a null date
        // or one starting with "-" shows nothing.
        if (info.getReleasedate() != null && !info.getReleasedate().split("-")[0].isEmpty()) {
            releaseDate = info.getReleasedate().split("-")[0];
        }
        binding.yearText.setText(releaseDate);

        String[] durationParts = new String[0];
        if (info.getDuration() != null) {
            durationParts = info.getDuration().split(":");
        }

        // A value such as "01:45:00" splits into three parts and parseInt drops the leading zero,
        // giving "1h 45m". Values with fewer than three parts are shown unchanged.
        if (durationParts.length > 2) {
            String formattedDuration = Integer.parseInt(durationParts[0]) + "h " + Integer.parseInt(durationParts[1]) + "m";
            setTextOrHide(binding.durationText, formattedDuration);
        } else {
            setTextOrHide(binding.durationText, info.getDuration());
        }

        setTextOrHide(binding.ageText, info.getAge());
        setTextOrHide(binding.ratingText, String.valueOf(info.getRating()));
        setTextOrHide(binding.actorsText, info.getActors());
        setTextOrHide(binding.directorText, info.getDirector());

        if (info.getRatingMpaa() == null) {
            binding.mpaaImage.setVisibility(View.GONE);
        } else {
            binding.mpaaImage.setVisibility(View.VISIBLE);
            binding.mpaaImage.setImageResource(AppConfig.getMpaaIcon(info.getRatingMpaa()));
        }
    }

    public final void updateMovieList() {
        // Without categories nothing is loaded.
        if (categories.isEmpty()) {return;}
        // selectedCategory must be a valid index into categories; the empty check above covers the
        // one case loadCategories can leave at 0 with no entry.
        CategoryModel category = categories.get(selectedCategory);
        RealmResults movies = ChannelRepository.getInstance(getContext())
                .getMovies(category, settings.isM3u(), sortOrder);

        movieList = movies;
        if (movieAdapter != null) {
            // For an auto-updating adapter, the change listener moves from the old results to the
            // new ones, so updates from the replaced query stop reaching the grid. The old
            // listener is removed only when its data is still valid.
            if (movieAdapter.hasAutoUpdates) {
                if (movieAdapter.isDataValid()) {
                    movieAdapter.removeListener(movieAdapter.adapterData);
                }
                movieAdapter.addListener(movies);
            }
            
            // movieAdapter is null on the first call from onCreateView, which runs before the
            // adapter is built; then only movieList and the details are set.
            movieAdapter.adapterData = movies;
            movieAdapter.notifyDataSetChanged();
        }

        // Must come after movieList is assigned, because refreshDetails reads movieList to choose
        // the first movie.
        refreshDetails();
    }

    public final void loadCategories() {
        // cachedMovies keeps the same list object as MyApp.movieCategories, while categories is a
        // separate copy that the adapter shows.
        categories = new ArrayList<>(cachedMovies = MyApp.movieCategories);
        
        if (categoryAdapter != null) {
            categoryAdapter.items = categories;
            categoryAdapter.notifyDataSetChanged();
        }
        
        // start on the first category that has movies
        int defaultPosition = 0;
        // Queries each category with sort 0 until one is non-empty. If all are empty, or there are
        // none, the default stays 0.
        for (int i = 0; i < categories.size(); i++) {
            RealmResults movies = ChannelRepository.getInstance(getContext())
                    .getMovies((CategoryModel) categories.get(i), settings.isM3u(), 0);
            if (!movies.isEmpty()) {
                defaultPosition = i;
                break;
            }
        }

        selectedCategory = defaultPosition;
        updateMovieList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            tag = args.getString("tag");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding outlives onDestroyView, so when the fragment returns from the back stack the
        // same view tree comes back. Adapters, the spinner and the handler are then not set up a
        // second time.
        if (binding != null) {
            return binding.getRoot();
        }

        binding = VodDetailBinding.inflate(inflater, container, false);
        bindText();

        if (AppSettings.isTv(getContext())) {
            binding.categoryList.setNumColumns(1);
            binding.categoryList.setLoop(false);
            binding.categoryList.setPreserveFocusAfterLayout(true);
            
            // Five columns here and in the phone GridLayoutManager below match the % 5 and < 5 row
            // checks in handleKeyEvent.
            binding.movieGrid.setNumColumns(5);
            binding.movieGrid.setLoop(false);
            binding.movieGrid.setPreserveFocusAfterLayout(true);
        } else {
            binding.categoryList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            binding.movieGrid.setLayoutManager(new GridLayoutManager(getContext(), 5));
        }

        // The saved order, default 1, is read before loadCategories, so the first movie query
        // already uses it. Only the category scan in loadCategories uses order 0.
        sortOrder = settings.preferences.getInt("vod_order", 1);
        loadCategories();

        // Built after loadCategories so it receives the loaded list and the chosen default
        // category.
        categoryAdapter = new VodCategoryAdapter(
                getContext(),
                categories,
                selectedCategory,
                settings.isM3u(),
                true,
                new SelectionCallback2(4, this)
        );
        
        binding.categoryList.setAdapter(categoryAdapter);
        binding.categoryList.setSelectedPosition(selectedCategory);
        binding.categoryList.requestFocus();

        movieAdapter = new RowAdapterState(movieList, 1);
        // -1 starts the grid with no item marked as selected.
        movieAdapter.selectedPosition = -1;
        movieAdapter.context = getContext();
        
        movieAdapter.clickListener = new VariantHolder(18, this);
        binding.movieGrid.setAdapter(movieAdapter);

        orders = AppSettings.getSortOrders(labels);
        
        SortSpinnerAdapter orderAdapter = new SortSpinnerAdapter(getContext(), orders);
        binding.sortSpinner.setAdapter(orderAdapter);
        // The spinner starts on the saved order index, and the listener is attached only after
        // that.
        binding.sortSpinner.setSelection(sortOrder);
        
        binding.sortSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(0, this));

        // moviesRefresher is posted once here. detailRefresher is kept in a field so
        // bindMovieDetails can post it again and onDestroyView can cancel it.
        handler = new Handler(Looper.getMainLooper());
        BackdropSlideshowTask moviesRefresher = new BackdropSlideshowTask(this, 0);
        detailRefresher = new BackdropSlideshowTask(this, 1);
        
        handler.post(moviesRefresher);
        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only detailRefresher is removed from the handler when the view goes away.
        if (handler != null && detailRefresher != null) {
            handler.removeCallbacks(detailRefresher);
        }
    }
}
