/*
 * Drives a two-column series browser: a category list on the left, a five-column grid of series on
 * the right, a sort spinner and a detail panel for one series. onCreateView builds the views once.
 * loadCategories then picks the first category that has any series, and loadEpisodes queries that
 * category in the current sortOrder, swaps the grid adapter's data and asks the server for the
 * first series' info so bindSeriesDetails can fill the panel. categoryIndex, sortOrder and
 * episodes are shared by these steps. handleKeyEvent moves D-pad focus between the columns and
 * jumps ten rows with rewind or fast-forward, and restoreFocus reselects the row recorded for the
 * focused column.
 */
package app.series.player;

import app.adapters.VodCategoryAdapter;
import adapters.RowAdapterState;
import adapters.SortSpinnerAdapter;
import app.dialogs.SelectionCallback2;
import app.livetv.InfoLoadedCallback;
import app.livetv.SelectionRunnable;
import app.media.VariantHolder;
import app.vod.detail.InfoResponseCallback;
import app.vod.detail.SpinnerItemSelectedListener;
import base.BaseVodFragment;
import bindings.FragmentPreferSerisContainBinding;
import app.functions.ResultCallback;
import app.data.AppSettings;
import app.data.ChannelRepository;
import api.ApiClientFactory;
import tasks.EpgLoadTask;
import app.config.AppConfig;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmResults;

import obnefen.fourk.R;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.InfoSerie;
import obnefen.fourk.models.SeriesModel;
import obnefen.fourk.pages.MainActivity;

import java.util.ArrayList;

public class SeriesDetailFragment extends BaseVodFragment {

    /**
     * Static, so every instance sees it. After loadCategories it is the same list object as
     * MyApp.seriesCategories, and onResume reloads only when that field's size differs from this
     * one's.
     */
    public static ArrayList<CategoryModel> categories = new ArrayList<>();

    /**
     * TextUtils.isEmpty treats both null and "" as empty. GONE rather than INVISIBLE lets the row
     * collapse, so empty fields leave no gaps in the panel.
     */
    public static void setTextOrHide(TextView textView, String value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * One slot per column: index 0 is the category list and index 1 is the series grid. -1 means
     * no position is recorded, and restoreFocus then does nothing for that column.
     */
    public final int[] selectedIndices = new int[]{-1, -1};
    /**
     * A separate copy of categories that the left adapter displays. categoryIndex indexes into
     * this list, not into the static one.
     */
    public ArrayList<CategoryModel> filteredCategories = new ArrayList();
    public FragmentPreferSerisContainBinding binding;
    public RowAdapterState episodeAdapter;

    /**
     * The BackdropCycler built in mode 1. bindSeriesDetails reposts it on each series, and
     * onDestroyView removes any pending post.
     */
    public BackdropCycler hideRunnable;
    public Handler handler;
    public MainActivity activity;
    public VodCategoryAdapter categoryAdapter;
    public String tag = "";
    /**
     * Holds the series of the selected category in the current sort order. It stays null until
     * loadEpisodes runs with at least one category.
     */
    public RealmResults episodes = null;
    public ArrayList sortOptions = new ArrayList<>();
    /**
     * Position in filteredCategories. loadCategories resets it each time it runs.
     */
    public int categoryIndex = 0;
    /**
     * Index into sortOptions and the spinner selection. It is read from the "series_order"
     * preference.
     */
    public int sortOrder = 0;
    /**
     * Offsets of the ten-row jumps made by rewind and fast-forward. episodeOffset is also tested
     * modulo 5, matching the five grid columns.
     */
    public int categoryOffset = 0;
    public int episodeOffset = 0;
    /**
     * Column to restore in restoreFocus: 0 is categories, 1 is series, and -1 means none.
     */
    public int focusedColumn = -1;
    public EpgLoadTask epgLoadTask;
    public ArrayList<String> backdropUrls = new ArrayList<>();
    public String currentBackdropUrl = "";

    @Override
    public final void bindText() {
        // onCreateView calls this before it builds sortOptions from labels, so labels must be set
        // here first.
        labels = AppSettings.getWords(getContext());
        binding.titleText.setText(labels.getSeries());
    }

    /**
     * The request is enqueued, so the callback normally runs later with the response. If building
     * or enqueuing throws, the callback runs at once with null, so callers must accept a null
     * result.
     */
    public final void fetchSeriesInfo(String seriesId, ResultCallback function2) {
        try {
            ApiClientFactory.create(settings.getServerUrl()).getSeriesInfo(settings.getUsername(), settings.getPassword(), seriesId).enqueue(new InfoResponseCallback(function2, 1));
        } catch (Exception e10) {
            function2.invoke(null);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, tag keeps its "" default.
        if (getArguments() != null) {
            this.tag = getArguments().getString("tag");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only once. When the fragment's view is recreated, the existing root is
        // returned and no data is reloaded, so selection fields keep their values.
        if (this.binding != null) {
            return this.binding.getRoot();
        }
        this.binding = FragmentPreferSerisContainBinding.inflate(inflater, container, false);
        this.bindText();
        // On TV the binding's own recycler widgets take the column count and focus settings.
        // Elsewhere, standard layout managers give one vertical list and a five-column grid. Both
        // layouts match the % 5 and < 5 checks in handleKeyEvent.
        if (AppSettings.isTv(getContext())) {
            this.binding.recyclerViewCategory.setNumColumns(1);
            this.binding.recyclerViewCategory.setLoop(false);
            this.binding.recyclerViewCategory.setPreserveFocusAfterLayout(true);

            this.binding.recyclerViewEpisode.setNumColumns(5);
            this.binding.recyclerViewEpisode.setLoop(false);
            this.binding.recyclerViewEpisode.setPreserveFocusAfterLayout(true);
        } else {
            this.binding.recyclerViewCategory.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            this.binding.recyclerViewEpisode.setLayoutManager(new GridLayoutManager(getContext(), 5));
        }
        // Must run before the adapters are built, because it sets filteredCategories,
        // categoryIndex and episodes, which the constructors below read. On this first call both
        // adapters are still null, so loadCategories and loadEpisodes skip their notify branches.
        this.loadCategories();

        // 4) Adapter phía trái (danh sách category)
        this.categoryAdapter = new VodCategoryAdapter(
                getContext(), this.filteredCategories, this.categoryIndex,
                this.settings.isM3u(), false,
                new SelectionCallback2(6, this)
        );
        this.binding.recyclerViewCategory.setAdapter(this.categoryAdapter);
        this.binding.recyclerViewCategory.setSelectedPosition(this.categoryIndex);
        this.binding.recyclerViewCategory.requestFocus();

        // 5) Adapter phía phải (danh sách series theo category đang chọn)
        RowAdapterState s = new RowAdapterState(this.episodes, 0);
        s.selectedPosition = -1;
        s.context = getContext();
        this.episodeAdapter = s;
        s.clickListener = new VariantHolder(25, this);
        this.binding.recyclerViewEpisode.setAdapter(s);

        // 6) Sort order
        this.sortOptions = AppSettings.getSortOrders(labels);
        SharedPreferences prefs = (SharedPreferences) settings.preferences;
        // The default of 1 applies when no order has been saved. The value is used directly as the
        // spinner position, so it must be a valid index into sortOptions.
        this.sortOrder =  prefs.getInt("series_order", 1);
        SortSpinnerAdapter sortAdapter = new SortSpinnerAdapter(getContext(), this.sortOptions);

        this.binding.spinnerSortOrder.setAdapter(sortAdapter);
        this.binding.spinnerSortOrder.setSelection(this.sortOrder);
        this.binding.spinnerSortOrder.setOnItemSelectedListener(new SpinnerItemSelectedListener(1, this));
        // backdropCycler is posted once here. hideRunnable is kept so later calls can cancel and
        // repost it.
        this.handler = new Handler(Looper.getMainLooper());
        BackdropCycler backdropCycler = new BackdropCycler(this,0);
        this.hideRunnable = new BackdropCycler(this,1);
        handler.post(backdropCycler);
        return this.binding.getRoot();
    }

    /**
     * Precondition: categoryIndex is in range, otherwise get() throws. Without categories nothing
     * is loaded.
     */
    public final void loadEpisodes() {
        // With no categories this is a no-op, and episodes and the panel keep their previous
        // state.
        if (this.filteredCategories.isEmpty()) {return;}
        // The query takes sortOrder, so after a sort change a fresh call returns the series in the
        // new order.
        this.episodes = ChannelRepository.getInstance(getContext())
                .getSeries(this.filteredCategories.get(this.categoryIndex), this.settings.isM3u(), this.sortOrder);


        // Cập nhật dữ liệu cho adapter phải
        RowAdapterState adapter = this.episodeAdapter;
        if (adapter != null) {
            // When the adapter follows live Realm changes, its listener is moved from the old
            // results to the new ones. Otherwise the old results would keep triggering updates.
            if (adapter.hasAutoUpdates) {
                if (adapter.isDataValid()) {
                    adapter.removeListener(adapter.adapterData);
                }
                adapter.addListener(episodes);
            }
            adapter.adapterData = episodes;
            adapter.notifyDataSetChanged();
        }

        // Nếu có danh sách series thì load thông tin series đầu tiên
        if (!this.episodes.isEmpty()) {
            fetchSeriesInfo(((SeriesModel) this.episodes.get(0)).getSeries_id(), new InfoLoadedCallback(4, this));
            // Tự động focus item đầu tiên
            binding.recyclerViewEpisode.setSelectedPosition(0);
        } else {
            // Trường hợp không có series nào trong category này
            binding.backdropImage.setImageResource(R.drawable.background);
            binding.statusView.setVisibility(View.GONE);

            binding.nameText.setText("");
            binding.plotText.setText("");
            binding.genreLayout.setVisibility(View.GONE);
            binding.yearText.setText("");
            binding.qualityText.setText("");
            binding.seasonsText.setText("");
            binding.ageText.setText("");
            binding.ratingText.setText("");
            binding.castText.setText("");
            binding.directorText.setText("");

            binding.infoLayout.setVisibility(View.GONE);
        }
    }

    public final void loadCategories() {
        // Takes the same list object as MyApp.seriesCategories, then copies it, so the adapter's
        // list is not that shared list.
        categories = MyApp.seriesCategories;
        this.filteredCategories = new ArrayList<>(categories);
        if (categoryAdapter != null) {
            categoryAdapter.items = this.filteredCategories;
            categoryAdapter.notifyDataSetChanged();
        }

        // Picks the first category with at least one series, querying in order 0 and stopping at
        // the first hit. For categories [A empty, B with 3, C] the index is 1. If every category
        // is empty, the index stays 0.
        int index = 0;
        for (int i = 0; i < filteredCategories.size(); i++) {
            RealmResults seriesInCategory = ChannelRepository.getInstance(getContext())
                    .getSeries(filteredCategories.get(i), settings.isM3u(), 0);
            if (!seriesInCategory.isEmpty()) {
                index = i;
                break;
            }
        }
        // Overwrites any earlier selection, so a reload from onResume returns to the first
        // non-empty category.
        this.categoryIndex = index;
        this.loadEpisodes();
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Reloads only when the count of categories has changed, and otherwise keeps the current
        // lists and selection.
        if (categories.size() != MyApp.seriesCategories.size()) {
            this.loadCategories();
        }
        this.categoryAdapter.notifyItemChanged(0);
        this.categoryAdapter.notifyItemChanged(2);

        // Runs after any reload, so the saved position is applied to the current lists.
        this.restoreFocus();

    }

    public final void bindSeriesDetails(InfoSerie seriesInfo, SeriesModel seriesModel) {
        ArrayList<String> imageUrls = new ArrayList<>();
        // Image priority is the info's backdrop_path list first, then the model's image, then its
        // stream_icon. With no model, or none of these set, the list stays empty and the default
        // background is used.
        if (seriesModel!=null){

            if (seriesInfo != null) {
                imageUrls.addAll(seriesInfo.getInfo().getBackdrop_path());
            }
            if (imageUrls.isEmpty()) {
                if (seriesModel.getImage() != null && !seriesModel.getImage().isEmpty()) {
                    imageUrls.add(seriesModel.getImage());
                } else if (seriesModel.getStream_icon() != null && !seriesModel.getStream_icon().isEmpty()) {
                    imageUrls.add(seriesModel.getStream_icon());
                }
            }
        }

        // Replaced on every call. Only the first URL is loaded here.
        this.backdropUrls = imageUrls;

        // Ảnh nền
        if (getContext() != null) {
            if (!imageUrls.isEmpty()) {
                com.bumptech.glide.Glide.with(getContext())
                        .load(imageUrls.get(0))
                        .into(binding.backdropImage);
            } else {
                binding.backdropImage.setImageResource(R.drawable.background);
            }
        }


        binding.statusView.setVisibility(View.GONE);
        // A null model still resets the backdrop and hides statusView, but leaves the text fields
        // as they were.
        if (seriesModel == null) {
            return;
        }
        binding.infoLayout.setVisibility(View.VISIBLE);
        if (seriesModel.isIs_favorite()) {
            binding.favoriteIcon.setVisibility(View.VISIBLE);
        } else binding.favoriteIcon.setVisibility(View.GONE);


        binding.nameText.setText(seriesModel.getName());
        binding.plotText.setText(seriesModel.getPlot());
        // Removing before posting leaves at most one pending post of hideRunnable per series
        // shown.
        if (handler!=null && hideRunnable!=null){
            handler.removeCallbacks(hideRunnable);
            handler.post(hideRunnable);
        }

        if (seriesModel.getGenre().isEmpty()) {
            binding.genreLayout.setVisibility(View.GONE);
        } else {
            binding.genreLayout.setVisibility(View.VISIBLE);
            binding.genreText.setText(seriesModel.getGenre());
        }

        // Keeps the part before the first '-' and appends a bullet, so "2019-05-01" gives "2019
        // •". A null date or one starting with '-' gives "".
        String releaseDate = "";
        if (seriesModel.getReleaseDate() != null && !seriesModel.getReleaseDate().split("-")[0].isEmpty()) {
            releaseDate = seriesModel.getReleaseDate().split("-")[0] + " \u2022";
        }
        binding.yearText.setText(releaseDate);


        // Without info or without seasons, "1 Season" is shown. Both branches make the field
        // visible.
        if (seriesInfo != null && seriesInfo.getSeasons() != null && !seriesInfo.getSeasons().isEmpty()) {
            binding.seasonsText.setVisibility(View.VISIBLE);
            binding.seasonsText.setText(AppConfig.formatSeasons(seriesInfo.getSeasons().size()));
        }else {
            binding.seasonsText.setVisibility(View.VISIBLE);
            binding.seasonsText.setText("1 Season");
        }
        binding.qualityText.setText("HD");
        // Age Rating
        setTextOrHide(binding.ageText, seriesModel.getAge());

        // Rating (sao)
        setTextOrHide(binding.ratingText, String.valueOf(seriesModel.getRating()));

        // Cast, Director
        setTextOrHide(binding.castText, seriesModel.getCast());
        setTextOrHide(binding.directorText, seriesModel.getDirector());

    }

    // Khôi phục vị trí đã chọn của cột đang focus (0: category, 1: series)
    @Override
    public final boolean restoreFocus() {
        // Returns true only when a delayed reselection was scheduled. The position is applied 100
        // ms later on the chosen list's own message queue, not at once.
        int focusedColumn = this.focusedColumn;
        if (focusedColumn != -1 && this.selectedIndices[focusedColumn] != -1) {
            View recycler = null;
            if (focusedColumn != 0) {
                if (focusedColumn == 1) {
                    recycler = binding.recyclerViewEpisode;
                }
            } else {
                recycler = binding.recyclerViewCategory;
            }

            recycler.postDelayed(new SelectionRunnable(this, recycler, this.selectedIndices[this.focusedColumn], 3), 100L);
            return true;
        }
        return false;
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        // Only key-down events are handled. Rewind, fast-forward and unmatched keys all end in
        // return false, so the default handling still sees them.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            if (keyCode != KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (keyCode != KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Từ recyclerViewEpisode, nhấn Left, và đang ở cột đầu tiên, quay về recyclerViewCategory
                            if ((this.binding.recyclerViewEpisode.hasFocus()) && (this.episodeOffset % 5 == 0)) {
                                binding.recyclerViewCategory.requestFocus();
                                return true;
                            } else if (binding.spinnerSortOrder.hasFocus()) {
                                binding.recyclerViewCategory.requestFocus();
                                return true;
                            }
                            break;

                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Từ recyclerViewEpisode, nhấn Up, và đang ở hàng đầu tiên, nhảy lên spinnerSortOrder
                            if (binding.recyclerViewEpisode.hasFocus() && episodeOffset < 5) {
                                binding.spinnerSortOrder.requestFocus();
                                return true;
                            }
                            break;

                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Từ spinnerSortOrder, nhấn Down, quay về recyclerViewEpisode
                            if (binding.spinnerSortOrder.hasFocus()) {
                                binding.recyclerViewEpisode.requestFocus();
                                return true;
                            }
                            break;

                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Từ recyclerViewCategory, nhấn Right, quay về recyclerViewEpisode
                            if (binding.recyclerViewCategory.hasFocus()) {
                                // Right from the categories goes to the grid only when it has
                                // items. Otherwise it goes to the spinner, so focus never lands in
                                // an empty list.
                                if (binding.recyclerViewEpisode.getAdapter().getItemCount() > 0) {
                                    binding.recyclerViewEpisode.requestFocus();
                                    return true;
                                } else {
                                    binding.spinnerSortOrder.requestFocus();
                                    return true;
                                }
                            }
                            break;
                    }

                }
                else{
                    if (binding.recyclerViewCategory.hasFocus()) {
                        // A jump of 10 happens only while the offset is below size - 11. With 30
                        // categories the offset goes 0 → 10 → 20 and then stops, because 20 < 19
                        // is false.
                        if (categoryOffset< filteredCategories.size()-11){
                            categoryOffset += 10;
                            binding.recyclerViewCategory.setSelectedPosition(categoryOffset);
                        }
                    }
                    else if (binding.recyclerViewEpisode.hasFocus()) {
                        if (episodeOffset< episodes.size()-11){
                            episodeOffset += 10;
                            binding.recyclerViewEpisode.setSelectedPosition(episodeOffset);
                        }

                    }
                }

            }
            else{
                if (binding.recyclerViewCategory.hasFocus()) {
                    // A jump back happens only while the offset is above 10. From 20 it goes to 10
                    // and then stays, because 10 > 10 is false.
                    if (categoryOffset> 10){
                        categoryOffset -= 10;
                        binding.recyclerViewCategory.setSelectedPosition(categoryOffset);
                    }
                }
                else if (binding.recyclerViewEpisode.hasFocus()) {
                    if (episodeOffset> 10){
                        episodeOffset -= 10;
                        binding.recyclerViewEpisode.setSelectedPosition(episodeOffset);
                    }
                }
            }

        }
        return false;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending hideRunnable so it does not run after the view is destroyed.
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }
}
