/*
 * Re-runs a search on every edit of a text field and pushes the results into the target's
 * adapters. kind decides both the cast of target and the work done, so the two must match. Case 0
 * hands the text to the dialog, and case 1 queries the local Realm store directly for three model
 * types. Cases 2 and 3 let the live screen filter its own lists and then refresh one adapter.
 */
package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import app.data.ChannelRepository;
import io.realm.Case;
import io.realm.Realm;
import app.livetv.channels.LiveChannelBaseFragment;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.SeriesModel;
import obnefen.fourk.search.SearchFragment;

/**
 * Search box watcher: after each change the text is applied to target. kind 0 channel search
 * dialog (ChannelSearchFragment), 1 search screen (SearchFragment: live, movie and series rows),
 * 2 channel filter and 3 category filter of the live screen (LiveChannelBaseFragment).
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public SearchTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The live screen's filters: field 0 is the channel filter (kind 2), 1 the category filter (kind 3). */
    public SearchTextWatcher(LiveChannelBaseFragment target, int field) {
        // Maps field 0 to kind 2 and field 1 to kind 3; any other field ends in the default
        // branch, the category filter.
        this(field + 2, target);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A null Editable is treated as an empty query.
        String text = editable == null ? "" : editable.toString();
        switch (kind) {
            case 0: {
                ((ChannelSearchFragment) target).loadResults(text);
                break;
            }
            case 1: {
                SearchFragment fragment = (SearchFragment) target;
                // Trimmed and lower-cased first; for example, "  News " searches for "news".
                String query = text.trim().toLowerCase();
                // Titles containing the text, ignoring case, from the local store.
                Realm realm = ChannelRepository.getInstance(fragment.getContext()).realm;
                // Each findAll runs synchronously on the calling thread and returns Realm results
                // that the adapters read directly.
                fragment.channelResults = realm.where(EPGChannel.class).contains("name", query, Case.INSENSITIVE).findAll();
                fragment.movieResults = realm.where(MovieModel.class).contains("name", query, Case.INSENSITIVE).findAll();
                fragment.seriesResults = realm.where(SeriesModel.class).contains("name", query, Case.INSENSITIVE).findAll();
                // Each adapter gets its list before notifyDataSetChanged, so the refresh draws the
                // new results.
                fragment.liveAdapter.items = fragment.channelResults;
                fragment.liveAdapter.notifyDataSetChanged();
                fragment.movieAdapter.items = fragment.movieResults;
                fragment.movieAdapter.notifyDataSetChanged();
                fragment.seriesAdapter.items = fragment.seriesResults;
                fragment.seriesAdapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                LiveChannelBaseFragment fragment = (LiveChannelBaseFragment) target;
                // Takes no argument, so the fragment reads the filter text itself and rebuilds
                // fragment.channels from it.
                fragment.searchChannels();
                fragment.channelAdapter.setItems(-1, fragment.channels);
                break;
            }
            default: {
                LiveChannelBaseFragment fragment = (LiveChannelBaseFragment) target;
                // Also reads the fragment's own filter; the rebuilt categories list is then handed
                // to the adapter and redrawn.
                fragment.filterCategories();
                fragment.categoryAdapter.items = fragment.categories;
                fragment.categoryAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
