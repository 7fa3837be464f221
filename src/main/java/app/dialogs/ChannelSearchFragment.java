/*
 * Shows a searchable list of channels in a title-less dialog. onCreateView builds a repository and
 * localized words from the context field. It sets the grid to a single non-looping column on TV,
 * or a vertical linear list elsewhere. It attaches a text watcher to the search field and loads
 * unfiltered results. loadResults picks its query from focusIndex and favoritesOnly, then gives
 * the grid a new adapter. The context field must be assigned before the view is created, because
 * the settings lookups and the repository all read it.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.lists.ChannelListAdapter;
import io.realm.RealmResults;
import obnefen.fourk.R;
import obnefen.fourk.base.view.LiveVerticalGridView;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.WordModels;
import listeners.ChannelSelectListener;
import app.data.AppSettings;
import app.data.ChannelRepository;

import java.util.List;

public class ChannelSearchFragment extends DialogFragment {
    public LiveVerticalGridView resultGrid;
    public EditText searchField;
    public Context context;
    public CategoryModel category;
    public ChannelRepository channelRepository;
    public ChannelSelectListener selectListener;
    /**
     * When true, the plain-category branch of loadResults asks getChannels for favorites only. The
     * group branch ignores it.
     */
    public boolean favoritesOnly = false;
    /**
     * Chooses the query mode in loadResults. Values from 5 up address category groups, offset by
     * 5. Lower values use the category search.
     */
    public int focusIndex = 0;
    public int lastPosition = -1;
    public WordModels words = new WordModels();
    public RealmResults results;

    public ChannelSearchFragment() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_channel, container, false);
        channelRepository = new ChannelRepository(context, 0);
        words = AppSettings.getWords(context);
        rootView.setOnClickListener(new ClickHandler2(2, this));
        searchField = rootView.findViewById(R.id.tvhint);
        resultGrid = rootView.findViewById(R.id.search_list);
        if (AppSettings.isTv(context)) {
            resultGrid.setNumColumns(1);
            resultGrid.setLoop(false);
            resultGrid.setPreserveFocusAfterLayout(true);
        } else {
            resultGrid.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        searchField.addTextChangedListener(new SearchTextWatcher(0, this));
        // An empty query fills the list before the user types anything.
        loadResults("");
        if (AppSettings.isTv(context)) {
            // On TV the search field cannot take focus, so remote navigation starts on the result
            // grid.
            searchField.setFocusable(false);
            resultGrid.requestFocus();
        } else {
            resultGrid.requestFocus();
        }
        getDialog().setOnKeyListener(new KeyEventHandler(this, 5));
        return rootView;
    }

    public final void loadResults(String query) {
        // Positions from 5 on select a category group
        if (focusIndex > 4 && focusIndex < channelRepository.getCategoryGroups().size() + 5) {
            if (channelRepository.getCategoryGroups().size() > 0) {
                String group = (String) channelRepository.getCategoryGroups().get(focusIndex - 5);
                List catList = channelRepository.getGroupCategories(group);
                results = ChannelRepository.getInstance(context).searchInCategories(query, catList);
            }
        } else {
            results = ChannelRepository.getInstance(context).getChannels(category, query, favoritesOnly, 0, false);
        }
        // Each call builds a new adapter over the current results rather than updating the
        // existing one.
        ChannelListAdapter adapter = new ChannelListAdapter(context, results, -1, new ChannelActionHandler(0, this));
        resultGrid.setAdapter(adapter);
    }
}
