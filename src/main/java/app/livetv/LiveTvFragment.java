/*
 * Shows up to two rows in a vertical RecyclerView: the second live category and the second movie
 * category. A row appears only when its list has more than two entries and the content query for
 * it is not empty. A header title and a banner image sit above the rows. onCreate and onResume
 * rebuild the row list. onResume also swaps in a fresh main-thread Handler with new row tasks and
 * restores the row and item saved by onPause. If no row has content, it shows a toast and asks the
 * activity to switch to the live_tv section.
 */
package app.livetv;

import app.dialogs.ChannelActionHandler;
import app.dialogs.ForwardingCallback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bindings.FragmentLiveTvBinding;

import com.bumptech.glide.Glide;

import io.realm.RealmResults;

import obnefen.fourk.R;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.pages.MainActivity;

import java.util.ArrayList;

import base.BaseVodFragment;
import base.ContentType;
import app.data.AppSettings;
import app.data.ChannelRepository;

/**
 * Fragment showing the latest channels, movies and series.
 */
public class LiveTvFragment extends BaseVodFragment {
    
    /**
     * Index of the current row in categories, paired with selectedSubPosition for the item inside
     * that row.
     */
    public int selectedPosition = 0;
    public int selectedSubPosition = 0;
    public FragmentLiveTvBinding binding;

    // Positions restored when the fragment resumes
    public int savedPosition = 0;
    public int savedSubPosition = 0;
    /**
     * Replaced with a new instance in each onResume, so pending tasks must be removed from the old
     * instance first.
     */
    public Handler handler;
    public CategoryRowAdapter categoryAdapter;
    public ArrayList categories = new ArrayList();
    public Runnable pendingRunnable;
    public String lastTag = "";

    public MainActivity activity;

    /**
     * Replaced by showHeaderImage, whose first entry feeds the banner.
     */
    public ArrayList imageUrls = new ArrayList();

    /**
     * Both tasks are rebuilt in onResume, with modes 0 and 1. Only the first is posted there, and
     * both are cancelled on pause.
     */
    public SelectedRowTask selectRunnable;
    public SelectedRowTask focusRunnable;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.tag = args.getString("tag");
        }
        categories = getAvailableCategories();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Reusing the kept binding skips rebuilding the adapter and registering the result
        // listener again when the view is recreated.
        if (binding != null) {
            return binding.getRoot();
        }

        binding = (FragmentLiveTvBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_live_tv, container, false, null);
        view = binding.getRoot();

        requireContext();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

        // The adapter receives the category list that exists at this moment. Later reassignments
        // of categories create new lists rather than changing this one.
        categoryAdapter = new CategoryRowAdapter(this, getContext(), categories, new ChannelActionHandler(2, this), new ItemHandler(0, this), new FirstCardFocusCallback());
        binding.recyclerView.setAdapter(categoryAdapter);

        // The listener is tied to this fragment's lifecycle, so the fragment manager drops it when
        // the fragment is destroyed.
        getParentFragmentManager().setFragmentResultListener("requestKey", this, new ForwardingCallback(2, this));

        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();

        Handler h = this.handler;

        if (h != null && this.selectRunnable != null) {
            h.removeCallbacks(this.selectRunnable);
        }
        Handler h2 = this.handler;
        if (h2 != null && this.focusRunnable != null) {
            h2.removeCallbacks(this.focusRunnable);
        }

        // Copied here so that onResume and bindText can restore the row and item that had focus
        // before the pause.
        savedPosition = selectedPosition;
        savedSubPosition = selectedSubPosition;
    }

    @Override
    public final void onResume() {
        super.onResume();


        // The removal has to go through the old Handler instance before it is replaced, or queued
        // tasks from the previous resume would still run.
        if (handler != null && selectRunnable != null) {
            handler.removeCallbacks(selectRunnable);
        }
        if (handler != null && focusRunnable != null) {
            handler.removeCallbacks(focusRunnable);
        }

        handler = new Handler(Looper.getMainLooper());

        selectRunnable = new SelectedRowTask(this, 0);
        focusRunnable = new SelectedRowTask(this, 1);

        handler.post(selectRunnable);

        categories = getAvailableCategories();
        if (!categories.isEmpty()) {

            // Sums the query sizes of all rows. A total of zero is treated the same as having no
            // rows at all.
            int totalItems = 0;

            for (CategoryModel cat : (ArrayList<CategoryModel>) categories) {
                totalItems += loadContent(cat).size();
            }

            if (totalItems <= 0) {
                Toast.makeText(getContext(), labels.getNo_movies(), Toast.LENGTH_SHORT).show();
                activity.selectSection("live_tv", null);


            }

        } else {
            Toast.makeText(getContext(), labels.getNo_movies(), Toast.LENGTH_SHORT).show();
            activity.selectSection("live_tv", null);
        }

        bindText();

        // Restores the pre-pause row. An out-of-range row falls back to 0 inside scrollToPosition.
        scrollToPosition(savedPosition, savedSubPosition);
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        // Returns true only at the edges. For example, with two rows, DPAD_DOWN while
        // selectedPosition is 1 matches size minus 1 and returns true. DPAD_UP at row 0 also
        // returns true, and all other cases return false.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) return false;

        // Para live TV solo manejamos navegación vertical
        return (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && selectedPosition == 0)
                || (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && selectedPosition == categories.size() - 1);
    }

    @Override
    public final boolean restoreFocus() {
        // Uses the live selection, unlike onResume, which uses the saved copy.
        boolean result = scrollToPosition(selectedPosition, selectedSubPosition);

        return result;
    }

    @Override
    public final void bindText() {
        labels = AppSettings.getWords(getContext());
        // A saved position of -1 marks no saved row, so the live selection is used for the header
        // instead.
        int pos = savedPosition == -1 ? selectedPosition : savedPosition;
        updateHeader(pos);
    }

    public final RealmResults loadContent(CategoryModel cat) {

        // Chooses by ordinal: 1 queries movies, 2 queries series, and any other value, 0 included,
        // queries channels. Every branch passes the M3U setting and 1.
        switch (cat.getType().ordinal()) {
            case 1:
                return ChannelRepository.getInstance(getContext()).getMovies(cat, settings.isM3u(), 1);
            case 2:
                return ChannelRepository.getInstance(getContext()).getSeries(cat, settings.isM3u(), 1);
            default:
                return ChannelRepository.getInstance(getContext()).getChannels(cat, "", settings.isM3u(), 1, false);
        }

    }

    public final ArrayList getAvailableCategories() {
        ArrayList result = new ArrayList();

        // Only index 1 is read, yet the list must hold at least three entries. A list of size 2
        // therefore adds nothing.
        if (MyApp.liveCategories.size() > 2 && !loadContent((CategoryModel) MyApp.liveCategories.get(1)).isEmpty()) {
            result.add((CategoryModel) MyApp.liveCategories.get(1));
        }

        if (MyApp.movieCategories.size() > 2 && !loadContent((CategoryModel) MyApp.movieCategories.get(1)).isEmpty()) {
            result.add((CategoryModel) MyApp.movieCategories.get(1));
        }

        return result;
    }

    public final boolean scrollToPosition(int position, int subPosition) {

        // -1 in either argument means no position is recorded, so nothing is scheduled.
        if (position == -1 || subPosition == -1)
            return false;

        // Only the row index is clamped. For example, a saved row 1 with a single row left becomes
        // 0, while subPosition passes through unchanged.
        if (categories.size() <= position) {
            position = 0;
        }

        int finalPos = position;

        int[] subPositionHolder = {subPosition};
        if (binding != null) {
            // The result only says whether the 100 ms task was queued, not whether the scroll
            // succeeded.
            if (binding.recyclerView.postDelayed(new ScrollRunnable(this, finalPos, subPositionHolder, 0), 100L)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public final void updateHeader(int pos) {
        // An out-of-range index leaves the title unchanged. CHANNELS and MOVIES get their own
        // labels, and every other type gets the series label.
        if (pos < categories.size()) {
            CategoryModel category = (CategoryModel) categories.get(pos);
            binding.titleText.setText(labels.getLatest() + " " + (category.getType() == ContentType.CHANNELS ? labels.getChannels() : (category.getType() == ContentType.MOVIES ? labels.getMovies() : labels.getSeries())));
        }
    }

    public final void showHeaderImage(ArrayList arrayList) {

        // Stored before the context check, so the list is kept even when the fragment is detached.
        imageUrls = arrayList;

        if (getContext() == null) return;

        // An empty list shows the bundled banner drawable in place of a loaded URL.
        if (!arrayList.isEmpty()) {
            Glide.with(getContext()).load((String) arrayList.get(0)).into(binding.bannerImage);
        } else {
            binding.bannerImage.setImageResource(R.drawable.banner);
        }
    }
}
