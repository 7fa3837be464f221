/*
 * Shows the live, VOD or series categories, chosen by type 0, 1 or 2, and lets the user mark which
 * ones to hide. onCreateView reads the categories from a ChannelRepository, drops the leading
 * entries counted by offset, and builds parallel name, id and selected arrays for a
 * CategoryAdapter, seeded from the stored hidden ids. The select-all button and the adapter's
 * SelectionCallback then edit hiddenIds. OK writes that list through CategoryStore and also as
 * JSON into SharedPreferences under a per-profile key, posts a refresh result for the settings
 * screen and dismisses. context, type and resultTarget must be set before the view is built.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import adapters.CategoryAdapter;
import app.data.AppSettings;
import app.data.ChannelRepository;
import app.settings.SettingsFragment;
import app.base.CategoryStore;
import obnefen.fourk.R;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.WordModels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryVisibilityFragment extends DialogFragment implements View.OnClickListener {
    public CategoryAdapter adapter;
    /**
     * CategoryModel entries after offset; index i matches categoryIds[i], categoryNames[i] and
     * selected[i].
     */
    public ArrayList categories;
    public String[] categoryIds;
    public String[] categoryNames;
    public Context context;
    /**
     * Ids marked hidden. onCreateView replaces this list with the stored one, and select-all and
     * the adapter callback then change it.
     */
    public List hiddenIds = new ArrayList<>();
    /**
     * Number of leading repository categories left out of the list.
     */
    public int offset = 0;
    public ChannelRepository prefs;
    /**
     * Supplies the fragment and type for the result posted on OK, so it must be set before OK is
     * pressed.
     */
    public CategoryResultTarget resultTarget;
    public TextView titleView;
    public RecyclerView listView;
    public Button okButton;
    public Button cancelButton;
    public Button selectAllButton;
    public boolean[] selected;
    /**
     * 0 live, 1 VOD, 2 series. Both onCreateView and onClick read it to pick the category set and
     * the storage key.
     */
    public int type;

    public WordModels words = new WordModels();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() == R.id.select_categories_btn) {
            // If fewer ids are hidden than rows shown, every row is marked and all ids are
            // appended; otherwise the marks and the list are cleared. Example: 3 rows with 1
            // hidden gives 1 < 3, so all rows are marked and the size becomes 4; the next press
            // finds 4 ≥ 3 and clears.
            if (this.hiddenIds.size() < this.categoryIds.length) {
                this.adapter.setAllSelected(true);
                this.hiddenIds.addAll(Arrays.asList(this.categoryIds));
                return;
            } else {
                this.adapter.setAllSelected(false);
                this.hiddenIds = new ArrayList();
                return;
            }
        }
        if (view.getId() == R.id.ok_btn) {
            // Each branch stores the same list twice: through CategoryStore and as a Gson JSON
            // array under a key name plus profileKey(), so each profile keeps its own set. apply()
            // writes asynchronously.
            int i2 = this.type;
            if (i2 == 0) {
                CategoryStore.hideLiveCategories(this.context, this.hiddenIds);
                ChannelRepository channelRepository = this.prefs;
                List<String> list = this.hiddenIds;
                SharedPreferences.Editor editorEdit = ((SharedPreferences) channelRepository.preferences).edit();
                editorEdit.putString("invisible_live_categories" + channelRepository.profileKey(), channelRepository.gson.toJson(list));
                editorEdit.apply();
            } else if (i2 == 1) {
                CategoryStore.hideVodCategories(this.context, this.hiddenIds);
                ChannelRepository channelRepository2 = this.prefs;
                List<String> list2 = this.hiddenIds;
                SharedPreferences.Editor editorEdit2 = ((SharedPreferences) channelRepository2.preferences).edit();
                editorEdit2.putString("invisible_vod_categories" + channelRepository2.profileKey(), channelRepository2.gson.toJson(list2));
                editorEdit2.apply();
            } else if (i2 == 2) {
                CategoryStore.hideSeriesCategories(this.context, this.hiddenIds);
                ChannelRepository channelRepository3 = this.prefs;
                List<String> list3 = this.hiddenIds;
                SharedPreferences.Editor editorEdit3 = ((SharedPreferences) channelRepository3.preferences).edit();
                editorEdit3.putString("invisible_series_categories" + channelRepository3.profileKey(), channelRepository3.gson.toJson(list3));
                editorEdit3.apply();
            }
            // The bundle carries resultTarget.type and refresh=true under "requestKey" on the
            // settings fragment's parent manager, so a listener for that key there can reload the
            // matching list.
            CategoryResultTarget resultTarget = this.resultTarget;
            Fragment p = (SettingsFragment) resultTarget.fragment;
            p.getClass();
            Bundle bundle = new Bundle();
            bundle.putInt("type", resultTarget.type);
            bundle.putBoolean("refresh", true);
            // Delivers the fragment result directly if the listener is at least STARTED, else stores it
            p.getParentFragmentManager().setFragmentResult("requestKey", bundle);
            dismiss();
            return;
        }
        // Cancel writes nothing, so changes made to hiddenIds in this dialog are dropped.
        if (view.getId() == R.id.cancel_btn) {
            dismiss();
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Removes the platform title bar; the layout's own title view shows the heading instead.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_category_settings, viewGroup, false);
        this.titleView = (TextView) inflate.findViewById(R.id.title);
        this.listView = (RecyclerView) inflate.findViewById(R.id.choice_list);
        this.okButton = (Button) inflate.findViewById(R.id.ok_btn);
        this.cancelButton = (Button) inflate.findViewById(R.id.cancel_btn);
        this.selectAllButton = (Button) inflate.findViewById(R.id.select_categories_btn);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.selectAllButton.setOnClickListener(this);
        // prefs is created here, so onClick depends on the view having been built first.
        this.prefs = new ChannelRepository(this.context, 0);
        this.words = AppSettings.getWords(this.context);
        this.titleView.setText(this.words.getSelect_categories_you_want_to_hide());
        this.okButton.setText(this.words.getOk());
        this.selectAllButton.setText(this.words.getSelect_all());
        this.cancelButton.setText(this.words.getCancel());
        int i2 = this.type;
        if (i2 != 0) {
            if (i2 == 1) {
                this.categories = new ArrayList();
                // VOD and series use fixed offsets from MyApp, and rows run from offset to the
                // end. Example: 10 categories with offset 2 loop 8 times over indices 2 to 9. If
                // offset is at least the size, the list is empty.
                this.offset = MyApp.vodCategoryOffset;
                for (int i3 = 0; i3 < this.prefs.getVodCategories().size() - this.offset; i3++) {
                    this.categories.add((CategoryModel) this.prefs.getVodCategories().get(this.offset + i3));
                }
                this.hiddenIds = this.prefs.getHiddenVodCategories();
            } else if (i2 == 2) {
                this.categories = new ArrayList();
                this.offset = MyApp.seriesCategoryOffset;
                for (int i4 = 0; i4 < this.prefs.getSeriesCategories().size() - this.offset; i4++) {
                    this.categories.add((CategoryModel) this.prefs.getSeriesCategories().get(this.offset + i4));
                }
                this.hiddenIds = this.prefs.getHiddenSeriesCategories();
            }
        } else {
            this.categories = new ArrayList();
            // The live offset is the number of category groups plus MyApp.customGroupOffset.
            // Example: 3 groups and a custom offset of 1 skip the first 4 live entries.
            this.offset = this.prefs.getCategoryGroups().size() + MyApp.customGroupOffset;
            for (int i6 = 0; i6 < this.prefs.getLiveCategories().size() - this.offset; i6++) {
                this.categories.add((CategoryModel) this.prefs.getLiveCategories().get(this.offset + i6));
            }
            this.hiddenIds = this.prefs.getHiddenLiveCategories();
        }
        this.categoryNames = new String[this.categories.size()];
        this.categoryIds = new String[this.categories.size()];
        this.selected = new boolean[this.categoryNames.length];
        for (int i7 = 0; i7 < this.categories.size(); i7++) {
            CategoryModel categoryModel = (CategoryModel) this.categories.get(i7);
            this.categoryNames[i7] = categoryModel.getName();
            this.categoryIds[i7] = categoryModel.getId();
            // Rows whose id is already stored as hidden open checked.
            this.selected[i7] = this.hiddenIds.contains(categoryModel.getId());
        }
        CategoryAdapter categoryAdapter = new CategoryAdapter(this.categoryNames, this.selected, new SelectionCallback(4, this));
        this.adapter = categoryAdapter;
        this.listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        this.listView.setAdapter(this.adapter);
        // DialogFragment creates the dialog before onCreateView, so getDialog() is available here.
        // Key events go to KeyEventHandler kind 3.
        getDialog().setOnKeyListener(new KeyEventHandler(this, 3));
        return inflate;
    }
}
