/*
 * Handles selection and focus events from one search result row, chosen by kind: 0 live channels,
 * 1 movies, any other value series. Every call receives the row item, its position and whether it
 * was clicked. A focus move without a click only writes the position, lastFocusedRow and
 * leftNavAllowed on the shared SearchFragment. A live click records the channel, finds its
 * category and channel index, saves them in settings and opens a player section. A movie click
 * either shows a PIN dialog for adult categories or opens the detail screen. A series click opens
 * the series details screen.
 */
package obnefen.fourk.search;

import app.media.FragmentTransactions;

import app.dialogs.PinEntryFragment;
import dialogs.ReviewCallbackHolder;

import app.listeners.SelectionListener;

import app.livetv.channels.ChannelOverlayFragment;
import app.livetv.channels.LiveChannelBaseFragment;
import app.livetv.channels.PlayerControlsFragment;

import app.series.player.SeriesDetailsFragment;

import callbacks.PinResultListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.realm.RealmResults;

import obnefen.fourk.R;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.SeriesModel;

import app.transitions.DialogTransitions;

import java.util.ArrayList;
import java.util.List;

import app.base.CategoryStore;

import app.data.AppSettings;
import app.data.ChannelRepository;

import app.config.AppConfig;

public final class SearchResultListener implements SelectionListener {
    /**
     * Row selector: 0 live, 1 movie; any other value is handled as series.
     */
    public final int kind;
    public final SearchFragment fragment;


    public SearchResultListener(SearchFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onSelect(Object object, Object index, Object clicked) {
        switch (kind) {
            case 0: {
                EPGChannel channel = (EPGChannel) object;
                Integer position = (Integer) index;
                boolean directClick = (Boolean) clicked;
                // Stays 0 when the channel name is not found in its category's list.
                int selectedIndex = 0;
                if (directClick) {
                    // The channel is marked by name, then the repository's recent-channel list is
                    // saved through CategoryStore.
                    ChannelRepository.getInstance(fragment.getContext()).markChannel(channel.getName(), true, new ReviewCallbackHolder(0));
                    List marked = fragment.settings.getRecentChannels();
                    CategoryStore.saveMarkedChannels(fragment.getContext(), marked);
                    ArrayList categories = MyApp.categories;
                    // Defaults to 0, so a channel with no matching category falls back to the
                    // first one; an empty category list makes the get below throw.
                    int categoryIndex = 0;
                    if (fragment.settings.isM3u()) {
                        // First category whose name matches
                        String categoryName = channel.getCategory_name();
                        // The match ignores case, so a name "NEWS" against categories "News" and
                        // "news" gives index 0.
                        for (int i = 0; i < categories.size(); i++) {
                            if (((CategoryModel) categories.get(i)).getName().equalsIgnoreCase(categoryName)) {
                                categoryIndex = i;
                                break;
                            }
                        }
                    } else {
                        // Last category whose id matches
                        String categoryId = channel.getCategory_id();
                        // Without a break, later matches overwrite earlier ones: ids "5" and "5"
                        // give index 1.
                        for (int i = 0; i < categories.size(); i++) {
                            if (((CategoryModel) categories.get(i)).getId().equalsIgnoreCase(categoryId)) {
                                categoryIndex = i;
                            }
                        }
                    }

                    // Loads that category's channels in the saved live_order; the channel's
                    // position in this list becomes the saved last channel.
                    RealmResults channels = ChannelRepository.getInstance(fragment.getContext())
                            .getChannels((CategoryModel) categories.get(categoryIndex), "", fragment.settings.isM3u(),
                                    fragment.settings.preferences.getInt("live_order", 0), false);
                    // First case-insensitive name match wins.
                    for (int i = 0; i < channels.size(); i++) {
                        if (channel.getName().equalsIgnoreCase(((EPGChannel) channels.get(i)).getName())) {
                            selectedIndex = i;
                            break;
                        }
                    }

                    // Both values are stored in settings before the player fragment is created and
                    // passed to selectSection.
                    fragment.settings.setLastCategory(categoryIndex);
                    fragment.settings.setLastChannel(selectedIndex);

                    LiveChannelBaseFragment playerFragment;
                    // Overlay layout picks ChannelOverlayFragment, otherwise
                    // PlayerControlsFragment; both are LiveChannelBaseFragment.
                    if (AppSettings.useOverlayLayout(fragment.getContext())) {
                        playerFragment = new ChannelOverlayFragment();
                    } else {
                        playerFragment = new PlayerControlsFragment();
                    }
                    playerFragment.mainActivity = fragment.mainActivity;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "live_tv");
                    bundle.putBoolean("is_full", true);
                    playerFragment.setArguments(bundle);
                    fragment.mainActivity.selectSection("live_tv", playerFragment);
                    // Same three focusability changes as in openMovieDetail.
                    fragment.binding.liveGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    fragment.binding.seriesGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    fragment.binding.movieGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    return;
                }
                // Focus moved without a click. The position is kept per row so
                // requestInitialFocus can restore it. Left navigation is allowed only from the
                // first item.
                fragment.focusedPositions[0] = position;
                fragment.lastFocusedRow = 0;
                // Left navigation is allowed only at position 0; position 3 sets it to false.
                fragment.mainActivity.leftNavAllowed = position == 0;
                return;
            }
            case 1: {
                MovieModel model = (MovieModel) object;
                Integer position = (Integer) index;
                boolean directClick = (Boolean) clicked;
                if (directClick) {
                    String categoryName = model.getCategory_name();
                    String categoryId = model.getCategory_id();
                    // In an M3U playlist, a category name containing "xxx", "porn" or "adult" locks
                    // the item. The substring check ignores case. Otherwise the category id
                    // decides, through adultCategoryIds.
                    boolean locked = true;
                    if (fragment.settings.isM3u()) {
                        if (!CategoryStore.isAdultName(categoryName)) {
                            locked = false;
                        }
                    } else {
                        locked = CategoryStore.adultCategoryIds.contains(categoryId);
                    }
                    if (locked) {
                        // Adult content asks for the PIN first
                        FragmentManager manager = fragment.getChildFragmentManager();
                        // If a fragment tagged fragment_lock already exists, it is passed to
                        // removeExisting and no new dialog is shown on this click.
                        FragmentTransaction transaction = FragmentTransactions.beginForFragment(manager, manager);
                        Fragment existing = manager.findFragmentByTag("fragment_lock");
                        if (existing != null) {
                            DialogTransitions.removeExisting(transaction, existing, null, false);
                        } else {
                            // The dialog gets the stored PIN, and its callback carries the movie
                            // model.
                            PinEntryFragment pinFragment = PinEntryFragment.newInstance(fragment.settings.getPin());
                            pinFragment.callback = new PinResultListener(fragment, 15, model);
                            pinFragment.show(manager, "fragment_lock");
                        }
                    } else {
                        // Unlocked movies go straight to the detail screen.
                        fragment.openMovieDetail(model);
                    }
                } else {
                    // Same bookkeeping as the live row, for row 1.
                    fragment.focusedPositions[1] = position;
                    fragment.lastFocusedRow = 1;
                    fragment.mainActivity.leftNavAllowed = position == 0;
                }
                return;
            }
            default: {
                // Serves any kind other than 0 or 1.
                SeriesModel model = (SeriesModel) object;
                Integer position = (Integer) index;
                boolean directClick = (Boolean) clicked;
                if (directClick) {
                    // The category is the name in an M3U playlist, or is resolved from the id
                    // otherwise. This is the same rule openMovieDetail uses.
                    SeriesDetailsFragment detailsFragment = SeriesDetailsFragment.newInstance(model.getName(), model.getSeries_id(),
                            fragment.settings.isM3u() ? model.getCategory_name() : AppConfig.resolveSeriesCategory(model.getCategory_id()),
                            fragment.mainActivity);
                    // Replaces static_container on the parent manager and adds to the back stack,
                    // the same as openMovieDetail, so BACK returns to search.
                    FragmentManager manager = fragment.getParentFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.static_container, detailsFragment, null);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    fragment.binding.liveGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    fragment.binding.seriesGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    fragment.binding.movieGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                } else {
                    // Same bookkeeping as the other rows, for row 2.
                    fragment.focusedPositions[2] = position;
                    fragment.lastFocusedRow = 2;
                    fragment.mainActivity.leftNavAllowed = position == 0;
                }
                return;
            }
        }
    }
}
