/*
 * Routes one three-argument selection event to one of several screens: playlist options, main
 * menu, live channel categories, movie cast, movie categories, playlist list, series categories,
 * series episodes, or the settings menu. The integer kind, fixed at construction, picks the
 * branch, and the target object is cast to the screen type that branch expects. Most branches
 * treat the third argument as a click flag: a click runs the item's action, and a focus change
 * only updates the screen's selection and navigation fields. Many actions open a dialog fragment
 * under a fixed tag, but only when no fragment with that tag exists; if one is found, it is handed
 * to DialogTransitions.removeExisting and no new dialog is shown. The settings branch finds the
 * entry by comparing its key with localized labels, and its rate entry builds a pending review
 * task and attaches a main-thread completion listener.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.api.Status;
import com.zalnevio.login.LoginActivity;

import app.adapters.MenuAdapter;
import adapters.RowAdapterState;
import app.base.CategoryStore;
import app.base.MenuEntry;
import binding.ReviewRequestRunnable;
import binding.ReviewServiceConnection;
import app.channels.ValueHolder;
import app.livetv.channels.LiveChannelBaseFragment;
import app.config.AppConfig;
import errors.ReviewErrors;
import execution.ListenerEntry;
import execution.MainExecutor;
import execution.TaskExecutors;
import execution.TaskSource;
import app.media.FragmentTransactions;
import handlers.ConnectionState;
import handlers.DeletePlaylistListener;
import app.listeners.SelectionListener;
import logging.PlayLogger;
import review.ReviewClient;
import review.ReviewException;
import review.ReviewRequestCallback;
import app.series.player.SeriesDetailFragment;
import app.settings.SettingSaver;
import app.settings.SettingsFragment;
import tasks.PendingTask;
import tasks.ListenerQueue;
import app.transitions.DialogTransitions;
import app.ui.CategoryRow;
import app.data.AppSettings;
import app.data.ChannelRepository;
import app.vod.detail.MovieDetailFragment;
import app.vod.detail.MovieInfoFragment;

import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.AppInfoModel;
import obnefen.fourk.models.CastModel;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.EpisodeModel;
import obnefen.fourk.models.LanguageModel;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.pages.movie.MovieCreditActivity;
import obnefen.fourk.pages.playlist.PlaylistActivity;
import obnefen.fourk.pages.series.SeriesPlayerActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import java.util.Locale;

/**
 * Shared selection callback for several screens; {@link #kind} selects which screen's handling runs and
 * {@link #target} is the screen or dialog it acts on.
 */
public final class SelectionCallback2 implements SelectionListener {
    /**
     * Chooses the branch in onSelect. Values 0 to 7 each have their own case, and any other value
     * is handled as the settings menu.
     */
    public final int kind;
    /**
     * Screen or dialog the chosen branch acts on. Each branch casts it to its own type, so a kind
     * paired with the wrong object fails with ClassCastException only when an event arrives.
     */
    public final Object target;

    /**
     * Stores both values without checking them, so a mismatch between kind and target shows up
     * only in onSelect.
     */
    public SelectionCallback2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The three arguments are untyped, and each branch casts them to its own types. Passing null
     * where a branch unboxes an Integer or Boolean throws NullPointerException. Branches end with
     * either return or break, which behave the same because nothing follows the switch.
     */
    @Override
    public final void onSelect(Object selectedItem, Object currentIndex, Object fromEnterKey) {
        switch (kind) {
            case 0: {
                // In kind 0, currentIndex is the option picked in the playlist options dialog.
                // Option 0 opens the playlist, 1 edits it and 2 asks to delete it; the click flag
                // plays no part here.
                Integer move = (Integer) currentIndex;
                Boolean isClicked = (Boolean) fromEnterKey;
                final PlaylistOptionsDialog target = (PlaylistOptionsDialog) this.target;
                // The dialog is dismissed before any option runs, so it closes whichever option
                // was chosen.
                target.dismiss();
                // This ConnectionState is built in kind 5 from the playlist activity, the row
                // position and the playlist model. Here its target, kind and extra fields are
                // unpacked back into those three values.
                ConnectionState capture = target.listener;
                int choice = move;
                PlaylistActivity instance = (PlaylistActivity) capture.target;
                int live_item_pos = capture.kind;
                AppInfoModel.UrlModel modelCapture = (AppInfoModel.UrlModel) capture.extra;
                switch (choice) {
                    case 0:
                        // Picking the playlist that is already active while the activity runs in
                        // home mode just finishes the activity. In every other case the position
                        // is recorded before loadPlaylist runs, so the activity knows which row is
                        // now active.
                        if (instance.isHome && instance.activePosition == live_item_pos) {
                            instance.finish();
                        } else {
                            instance.activePosition = live_item_pos;
                            instance.loadPlaylist(modelCapture);
                        }
                        break;
                    case 1:
                        // A playlist whose protected flag equals "1" (ignoring case) only shows a
                        // toast and is never edited. A null flag would throw here.
                        if (modelCapture.getIs_protected().equalsIgnoreCase("1")) {
                            Toast.makeText(instance, instance.labels.getPlaylist_protected(), Toast.LENGTH_SHORT).show();
                        } else {
                            instance.editPlaylist(live_item_pos);
                        }
                        break;
                    case 2:
                        FragmentManager fm = instance.getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // An existing delete confirmation under this tag is removed rather than
                        // stacked with a second one.
                        Fragment prev = fm.findFragmentByTag("fragment_delete");
                        if (prev != null) {
                            DialogTransitions.removeExisting(ft, prev, null, false);
                        } else {
                            ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(instance.labels.getDelete_playlist() + "?", instance.labels.getWant_delete_playlist(), instance.labels.getStr_yes(), instance.labels.getNo());
                            // The callback is set before show, so the confirmation can reach the
                            // activity, the dialog and the playlist model once the user answers.
                            fragment.callback = new DeletePlaylistListener(instance, fragment, modelCapture);
                            fragment.show(fm, "fragment_delete");
                        }
                        break;
                }
                return;
            }
            case 1: {
                // Kind 1 takes its arguments in a different order from the other kinds: the first
                // is the index and the second is the menu row.
                Integer move = (Integer) selectedItem;
                CategoryRow item = (CategoryRow) currentIndex;
                Boolean isClicked = (Boolean) fromEnterKey;
                // All main-menu handling is done by the static MainActivity method, which receives
                // the row and the click flag.
                MainActivity.onMenuItemSelected((MainActivity) target, item, isClicked);
                return;
            }
            case 2: {
                CategoryModel cat = (CategoryModel) selectedItem;
                Integer index0 = (Integer) currentIndex;
                Boolean isClicked = (Boolean) fromEnterKey;
                final LiveChannelBaseFragment lcbf = (LiveChannelBaseFragment) target;
                // The category position is recorded before the click check, so both focus and
                // click events update it.
                lcbf.selectedPositions[0] = index0;
                if (isClicked) {
                    // Clicking the category that is already open does nothing.
                    if (lcbf.categoryIndex != index0) {
                        // A category counts as locked when its id is in the locked live set or
                        // when it is the special "lock_id" entry. Locked categories go through
                        // requestLockDialog instead of switching directly.
                        if (CategoryStore.lockedLiveCategories.contains(cat.getId())||cat.getId().equalsIgnoreCase("lock_id")){
                            if (cat.getId().equalsIgnoreCase("lock_id")){
                                // The "lock_id" entry asks for the lock dialog only when some
                                // channels are locked. With none locked, it switches to the index
                                // and shows a toast without asking for anything.
                                if (!lcbf.settings.getLockedChannels().isEmpty()) {
                                    lcbf.requestLockDialog(index0);
                                } else {
                                    lcbf.categoryIndex = index0;
                                    Toast.makeText(lcbf.getContext(), lcbf.labels.getStr_no_lock_channels(), Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                lcbf.requestLockDialog(index0);
                            }
                        } else {
                            lcbf.categoryIndex = index0;
                            // Indices from customGroupOffset up to offset plus group count minus
                            // one are custom groups. For example, with offset 3 and two groups,
                            // index 3 maps to group 0, index 4 maps to group 1, and index 5 goes
                            // to the plain search below.
                            int defaultCount = MyApp.customGroupOffset;
                            if (lcbf.categoryIndex > defaultCount - 1 && lcbf.categoryIndex < lcbf.settings.getCategoryGroups().size() + defaultCount) {
                                if (!lcbf.settings.getCategoryGroups().isEmpty()) {
                                    // The group id is read at the index minus the offset. Its
                                    // category names then feed searchInCategories with an empty
                                    // query, which gathers the channels of those categories.
                                    String category_id = (String) lcbf.settings.getCategoryGroups().get(lcbf.categoryIndex - defaultCount);
                                    List names = lcbf.settings.getGroupCategories(category_id);
                                    lcbf.channels = ChannelRepository.getInstance(lcbf.getContext()).searchInCategories("", names);
                                    lcbf.channelAdapter.setItems(-1, lcbf.channels);
                                    // The channel position is reset to 0 when the new list has
                                    // channels. The grid call used depends on whether the device is
                                    // in TV mode.
                                    if (!lcbf.channels.isEmpty()) {
                                        lcbf.channelIndex = 0;
                                        if (AppSettings.isTv(lcbf.getContext())) {
                                            lcbf.channelGrid.setSelectedPosition(lcbf.channelIndex);
                                        } else {
                                            lcbf.channelGrid.scrollToPosition(lcbf.channelIndex);
                                        }
                                    }
                                }
                            } else {
                                // For categories outside the custom range, searchChannels
                                // refreshes the fragment's channel list, and that list is then
                                // pushed to the adapter the same way as above.
                                lcbf.searchChannels();
                                lcbf.channelAdapter.setItems(-1, lcbf.channels);
                                // An empty result leaves channelIndex and the grid position
                                // unchanged. Otherwise both reset to the first channel.
                                if (!lcbf.channels.isEmpty()) {
                                    lcbf.channelIndex = 0;
                                    if (AppSettings.isTv(lcbf.getContext())) {
                                        lcbf.channelGrid.setSelectedPosition(lcbf.channelIndex);
                                    } else {
                                        lcbf.channelGrid.scrollToPosition(lcbf.channelIndex);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A focus change without a click returns focus to the category grid (index 0)
                    // and sets the main activity's leftNavAllowed flag.
                    lcbf.selectedPositions[0] = index0;
                    lcbf.focusedGrid =0;
                    lcbf.mainActivity.leftNavAllowed = true;
                }
                return;
            }
            case 3: {
                CastModel cast = (CastModel) selectedItem;
                Integer position = (Integer) currentIndex;
                Boolean isSelected = (Boolean) fromEnterKey;
                final MovieInfoFragment mif = (MovieInfoFragment) target;
                if (isSelected) {
                    // Only cast members with a positive id open the credits screen. The person id
                    // and the movie name go along as extras.
                    if (cast.getId() > 0) {
                        Context c = mif.getContext();
                        Intent i = new Intent(c, MovieCreditActivity.class);
                        i.putExtra("person_id", cast.getId());
                        i.putExtra("name", mif.movie.getName());
                        // Launching through the fragment's result launcher sends the credits
                        // screen's result back to this fragment.
                        mif.activityResultLauncher.launch(i);
                    }
                } else {
                    // On focus, left navigation is allowed only on the first cast item. For
                    // example, position 0 gives true and position 2 gives false.
                    mif.activity.leftNavAllowed = position == 0;
                }
                break;
            }
            case 4: {
                CategoryModel category = (CategoryModel) selectedItem;
                Integer index = (Integer) currentIndex;
                Boolean isClicked = (Boolean) fromEnterKey;
                final MovieDetailFragment mdf = (MovieDetailFragment) target;
                // The focused category position is stored before the click check, for both focus
                // and click events.
                mdf.categoryPosition = index;
                if (isClicked) {
                    if (mdf.selectedCategory != index) {
                        // Locked movie categories ask for a PIN first, checked against the saved
                        // PIN. The ValueHolder carries the requested index, kind 4 and this
                        // fragment to the PIN dialog's callback.
                        if (CategoryStore.lockedMovieCategories.contains(category.getId())) {
                            final int select_index = index;
                            FragmentManager fm = mdf.getChildFragmentManager();
                            FragmentTransaction ft = FragmentTransactions.beginForFragment(fm, fm);
                            Fragment prev = fm.findFragmentByTag("fragment_lock");
                            if (prev != null) {
                                DialogTransitions.removeExisting(ft, prev, null, false);
                            } else {
                                PinEntryFragment fragment = PinEntryFragment.newInstance(mdf.settings.getPin());
                                fragment.callback = new ValueHolder(select_index, 4, mdf);
                                fragment.show(fm, "fragment_lock");
                            }
                        } else {
                            // For an unlocked category, the selection is set and the movie list is
                            // rebuilt before the adapter highlight is cleared.
                            mdf.selectedCategory = index;
                            mdf.updateMovieList();
                            RowAdapterState adapter = mdf.movieAdapter;
                            // The old highlighted row is saved before the reset, so
                            // notifyItemChanged can redraw that row without its highlight.
                            int prev = adapter.selectedPosition;
                            adapter.selectedPosition = -1;
                            adapter.notifyItemChanged(prev);
                            adapter.notifyItemChanged(adapter.selectedPosition);
                        }
                    }
                } else {
                    // On focus, this returns to column 0 of the movie screen and sets
                    // leftNavAllowed on the activity.
                    mdf.selectedIndices[0] = index;
                    mdf.focusedColumn = 0;
                    mdf.activity.leftNavAllowed = true;
                }
                break;
            }
            case 5: {
                AppInfoModel.UrlModel model = (AppInfoModel.UrlModel) selectedItem;
                Integer index = (Integer) currentIndex;
                Boolean isClicked = (Boolean) fromEnterKey;
                PlaylistActivity playlist = (PlaylistActivity) target;
                if (isClicked) {
                    // An index equal to the playlist count is the extra entry after the last
                    // playlist. It calls editPlaylist with -99 instead of selecting a playlist.
                    if (index == playlist.playlists.size()) {
                        playlist.editPlaylist(-99);
                    } else {
                        playlist.selectedPlaylist = model;
                        // A playlist with id "0" loads at once. Every other playlist first opens
                        // the options dialog, whose choice is handled in kind 0.
                        if (model.getId().equalsIgnoreCase("0")) {
                            playlist.loadPlaylist(playlist.selectedPlaylist);
                        } else {
                            AppInfoModel.UrlModel selected = playlist.selectedPlaylist;
                            int position = index;
                            FragmentManager fm = playlist.getSupportFragmentManager();
                            FragmentTransaction ft = FragmentTransactions.beginForFragment(fm, fm);
                            Fragment prev = fm.findFragmentByTag("fragment_connect");
                            if (prev != null) {
                                DialogTransitions.removeExisting(ft, prev, null, false);
                            } else {
                                String name = selected.getName();
                                PlaylistOptionsDialog dialog = new PlaylistOptionsDialog();
                                dialog.activity = playlist;
                                dialog.playlistName = name;
                                // The activity, row position and playlist are packed into
                                // ConnectionState, and kind 0 unpacks them when an option is
                                // chosen.
                                dialog.listener = new ConnectionState(playlist, position, selected);
                                dialog.show(fm, "fragment_connect");
                            }
                        }
                    }
                } else {
                    // On focus, only the focused row is recorded.
                    playlist.focusedPosition = index;
                }
                break;
            }
            case 6: {
                CategoryModel category = (CategoryModel) selectedItem;
                Integer index = (Integer) currentIndex;
                Boolean isClicked = (Boolean) fromEnterKey;
                final SeriesDetailFragment sdf = (SeriesDetailFragment) target;
                if (isClicked) {
                    // Episodes reload only when a different series category is clicked.
                    if (sdf.categoryIndex != index) {
                        sdf.categoryIndex = index;
                        sdf.loadEpisodes();
                    }
                } else {
                    // On focus, both categoryOffset and the first selected index take the focused
                    // position, column 0 gets focus, and left navigation is allowed.
                    sdf.categoryOffset =index;
                    sdf.selectedIndices[0] =  index;
                    sdf.focusedColumn = 0;
                    sdf.activity.leftNavAllowed = true;
                }
                break;
            }
            case 7: {
                EpisodeModel episode = (EpisodeModel) selectedItem;
                Integer position = (Integer) currentIndex;
                Boolean isSelected = (Boolean) fromEnterKey;
                final SeriesPlayerActivity spa = (SeriesPlayerActivity) target;
                if (isSelected) {
                    // Clicking the episode that is already playing does nothing.
                    if (spa.episodeIndex != position) {
                        // Progress is saved before episodeIndex changes, so it is stored for the
                        // episode being left and not for the new one.
                        spa.saveProgress();
                        spa.episodeIndex = position;
                        spa.playEpisode(spa.episodeIndex);
                        // After the new episode starts, the controls and the episode list are
                        // hidden.
                        spa.setControlsShown(false);
                        spa.episodeListLayout.setVisibility(View.GONE);
                    }
                } else {
                    spa.focusedEpisode = position;
                    // On focus, any pending hide is removed and a new one is scheduled. This
                    // restarts the auto-hide timer instead of leaving two hides queued.
                    spa.hideHandler.removeCallbacks(spa.hideRunnable);
                    spa.scheduleControlsHide();
                }
                break;
            }
            default: {
                SettingsFragment target = (SettingsFragment) this.target;
                MenuEntry menu = (MenuEntry) selectedItem;
                Integer currentPosition = (Integer) currentIndex;
                Boolean isClicked = (Boolean) fromEnterKey;
                // The focused settings position is recorded for both focus and click events.
                target.selectedIndex = currentPosition;
                if (isClicked) {
                    // Each entry is matched by comparing its key with the label text of the
                    // current language, and only the first match runs. A key that matches no label
                    // does nothing.
                    if (menu.key.equals(target.labels.getAdd_playlist())) {
                        Context context = target.getContext();
                        Intent intent = new Intent(context, LoginActivity.class);
                        // The login screen is opened with forceLogin set. The fragment's context
                        // is cast to Activity to start it.
                        intent.putExtra("forceLogin", true);
                        ((Activity) context).startActivity(intent);
                    } else if (menu.key.equals(target.labels.getParent_control())) {
                        FragmentManager fm = target.getChildFragmentManager();
                        FragmentTransaction ft = FragmentTransactions.beginForFragment(fm, fm);
                        Fragment prev = fm.findFragmentByTag("fragment_parent");
                        if (prev != null) {
                            DialogTransitions.removeExisting(ft, prev, null, false);
                        } else {
                            ParentPasswordFragment fragment = new ParentPasswordFragment();
                            fragment.show(fm, "fragment_parent");
                            // Returns right after showing the parental-control password dialog.
                            return;
                        }
                    } else if (menu.key.equals(target.labels.getChange_playlist())) {
                        Context context = target.getContext();
                        Intent intent = new Intent(context, PlaylistActivity.class);
                        // CLEAR_TOP and the is_home extra reopen the playlist screen with the home
                        // flag set.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("is_home", true);
                        target.startActivity(intent);
                    } else if (menu.key.equals(target.labels.getChange_language())) {
                        Context context = target.getContext();
                        // A new repository is built here to read the saved language code and the
                        // language list.
                        ChannelRepository prefs = new ChannelRepository(context, 0);
                        String lang = prefs.getLanguage();
                        List languages = prefs.getLanguages();
                        int position = 0;
                        boolean found = false;
                        // The dialog starts on the index of the saved code, compared without
                        // regard to case.
                        for (int i = 0; i < languages.size(); i++) {
                            if (lang.equalsIgnoreCase(((LanguageModel) languages.get(i)).getCode())) {
                                position = i;
                                found = true;
                                break;
                            }
                        }
                        // Fall back to English when the saved language is not in the list
                        if (!found) {
                            for (int i = 0; i < languages.size(); i++) {
                                if ("en".equalsIgnoreCase(((LanguageModel) languages.get(i)).getCode())) {
                                    position = i;
                                    prefs.setLanguage("en");
                                    break;
                                }
                            }
                        }
                        // The list shown comes from the fragment's own prefs. The position
                        // computed above is used as an index into this list.
                        List array = target.prefs.getLanguages();
                        FragmentManager fm = target.getChildFragmentManager();
                        FragmentTransaction ft = FragmentTransactions.beginForFragment(fm, fm);
                        Fragment prev = fm.findFragmentByTag("fragment_language");
                        // If a language dialog already exists, it is removed and the method
                        // returns without opening a new one.
                        if (prev != null) {
                            DialogTransitions.removeExisting(ft,prev,null,false);
                            return;
                        }
                        Context dialogContext = target.getContext();
                        // LanguageChoice gets the fragment, the code 5 and the same list, so it
                        // can act on the chosen entry.
                        LanguageChoice handler = new LanguageChoice(target, 5, array);
                        LanguageListFragment f = new LanguageListFragment();
                        f.context = dialogContext;
                        f.languages = array;
                        f.selectedIndex = position;
                        f.languageSelection = handler;
                        f.show(fm, "fragment_language");
                    } else if (menu.key.equals(target.labels.getChangeLayout())) {
                        int is_grid;
                        try {
                            // The saved grid flag becomes the initial index in [list, grid]: 1 for
                            // grid, 0 for list. Any exception while reading, including a failed
                            // cast, falls back to 0.
                            is_grid = ((SharedPreferences) target.prefs.preferences).getBoolean("is_grid", false) ? 1 : 0;
                        } catch (Exception e) {
                            is_grid = 0;
                        }
                        ArrayList<String> array = new ArrayList<>();
                        array.add(target.labels.getList_layout());
                        array.add(target.labels.getGrid_layout());
                        FragmentManager fm = target.getChildFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        Fragment prev = fm.findFragmentByTag("fragment_layout");
                        if (prev != null) {
                            DialogTransitions.removeExisting(ft,prev,null,false);
                        } else {
                            // The SettingSaver with code 2 receives the chosen layout index.
                            ListDialogFragment.newInstance(target.getContext(), array, is_grid, target.labels.getChangeLayout(), new SettingSaver(target, 2)).show(fm, "fragment_layout");
                        }
                    }  else if (menu.key.equals(target.labels.getHide_live_category())) {
                        // The three hide-category entries call the same dialog with 0, 1 or 2.
                        target.showHideCategoryDialog(0);
                    } else if (menu.key.equals(target.labels.getHide_vod_category())) {
                        target.showHideCategoryDialog(1);
                    } else if (menu.key.equals(target.labels.getHide_series_category())) {
                        target.showHideCategoryDialog(2);
                    } else if (menu.key.equals(target.labels.getClear_history_channels())) {
                        // The clear-history dialogs open only when the matching recent list has
                        // items. An empty list shows a toast instead.
                        if (!ChannelRepository.getInstance(target.getContext()).getRecentChannels().isEmpty()) {
                            target.showClearHistoryDialog(0);
                        } else {
                            Toast.makeText(target.getContext(), target.labels.getNo_recently_channels(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (menu.key.equals(target.labels.getClear_history_movies())) {
                        if (!target.prefs.getRecentMovies().isEmpty()) {
                            target.showClearHistoryDialog(1);
                        } else {
                            Toast.makeText(target.getContext(), target.labels.getNo_recently_movies(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (menu.key.equals(target.labels.getClear_history_series())) {
                        if (!target.prefs.getRecentSeries().isEmpty()) {
                            target.showClearHistoryDialog(2);
                        } else {
                            Toast.makeText(target.getContext(), target.labels.getNo_recently_series(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (menu.key.equals(target.labels.getLive_sort())) {
                        // The saved live_order value, 0 by default, indexes the three options
                        // [default, A-Z, Z-A].
                        int type = ((SharedPreferences) target.prefs.preferences).getInt("live_order", 0);
                        ArrayList<String> array = new ArrayList<>();
                        array.add(target.labels.getString_default());
                        array.add(target.labels.getSort_a_z());
                        array.add(target.labels.getSort_z_a());
                        FragmentManager fm = target.getChildFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        Fragment prev = fm.findFragmentByTag("fragment_live_sort");
                        if (prev != null) {
                            DialogTransitions.removeExisting(ft,prev,null,false);
                        } else {
                            ListDialogFragment.newInstance(target.getContext(),array,type,target.labels.getLive_sort(), new SettingSaver(target, 8)).show(fm, "fragment_live_sort");
                        }
                    } else if (menu.key.equals(target.labels.getLive_stream_format())) {
                        // A saved format of "ts" (ignoring case) maps to index 0 (MPEG). Any other
                        // value maps to 1 (HLS), in the same order as the list.
                        int type = target.prefs.getLiveStreamFormat().equalsIgnoreCase("ts") ? 0 : 1;
                        ArrayList<String> array = new ArrayList<>();
                        array.add("MPEG"+"(ts)");
                        array.add("HLS"+"(m3u8)");
                        FragmentManager fm = target.getChildFragmentManager();
                        FragmentTransaction ft = FragmentTransactions.beginForFragment(fm, fm);
                        Fragment prev = fm.findFragmentByTag("fragment_live_format");
                        if (prev != null) {
                            DialogTransitions.removeExisting(ft,prev,null,false);
                        } else {
                            ListDialogFragment.newInstance(target.getContext(),array,type,target.labels.getLive_stream_format(), new SettingSaver(target, 3)).show(fm, "fragment_live_format");
                        }
                    } else if (menu.key.equals(target.labels.getAllow_protocol())) {
                        // Allowed maps to index 1 and denied to 0, matching the order of the Deny
                        // and Allow labels.
                        int type = target.prefs.isProtocolAllowed() ? 1 : 0;
                        ArrayList<String> array = new ArrayList<>();
                        array.add(target.labels.getDeny());
                        array.add(target.labels.getAllow_protocol());

                        FragmentManager fm = target.getChildFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        Fragment prev = fm.findFragmentByTag("fragment_select_player");
                        if (prev != null) {
                            DialogTransitions.removeExisting(ft,prev,null,false);
                        } else {
                            // This uses MessageListFragment, not ListDialogFragment, and its
                            // fields are set directly before show.
                            MessageListFragment fragment = new MessageListFragment();
                            fragment.context = target.getContext();
                            fragment.items = array;
                            fragment.selectedIndex = type;
                            fragment.selectionCallback = new SettingSaver(target, 1);
                            fragment.title = target.labels.getAllow_protocol();
                            fragment.show(fm, "fragment_select_player");
                        }
                    } else if (menu.key.equals(target.labels.getExternal_player())) {
                        // The saved external-player value is used directly as the index into the
                        // three player labels.
                        int type = target.prefs.getExternalPlayer();
                        ArrayList<String> array = new ArrayList<>();
                        array.add(target.labels.getString_default());
                        array.add(target.labels.getVlc_player());
                        array.add(target.labels.getMx_player());

                        FragmentManager fm = target.getChildFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        Fragment prev = fm.findFragmentByTag("fragment_external_player");
                        if (prev != null) {
                            DialogTransitions.removeExisting(ft,prev,null,false);
                        } else {
                            MessageListFragment fragment = new MessageListFragment();
                            fragment.context = target.getContext();
                            fragment.items = array;
                            fragment.selectedIndex = type;
                            fragment.selectionCallback = new SettingSaver(target, 4);
                            fragment.title = target.labels.getExternal_player();
                            fragment.show(fm, "fragment_external_player");
                        }
                    } else if (menu.key.equals(target.labels.getAutomatic())) {
                        // The saved auto-update mode is used directly as the index into the three
                        // interval labels.
                        int type = target.prefs.getAutoUpdateMode();
                        ArrayList<String> array = new ArrayList<>();
                        array.add(target.labels.getAuto_update_everytime());
                        array.add(target.labels.getAuto_update_everyday());
                        array.add(target.labels.getAuto_update_2day());

                        FragmentManager fm = target.getChildFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        Fragment prev = fm.findFragmentByTag("fragment_automation");
                        if (prev != null) {
                            DialogTransitions.removeExisting(ft,prev,null,false);
                        } else {
                            MessageListFragment fragment = new MessageListFragment();
                            fragment.context = target.getContext();
                            fragment.items = array;
                            fragment.selectedIndex = type;
                            fragment.selectionCallback = new SettingSaver(target,0);
                            fragment.title = target.labels.getAutomatic();
                            fragment.show(fm, "fragment_automation");
                        }
                    } else if (menu.key.equals(target.labels.getTime_format())) {
                        // The saved time_format, 0 by default, indexes [12-hour, 24-hour].
                        int type = ((SharedPreferences) target.prefs.preferences).getInt("time_format", 0);
                        ArrayList<String> array = new ArrayList<>();
                        array.add(target.labels.get_12_hour_format());
                        array.add(target.labels.get_24_hour_format());

                        FragmentManager fm = target.getChildFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        Fragment prev = fm.findFragmentByTag("fragment_time_format");
                        if (prev != null) {
                            DialogTransitions.removeExisting(ft,prev,null,false);
                        } else {
                            ListDialogFragment.newInstance(target.getContext(),array,type,target.labels.getTime_format(),new SettingSaver(target,6)).show(fm, "fragment_time_format");
                        }
                    } else if (menu.key.equals(target.labels.getSubtitle_settings())) {
                        FragmentManager fm = target.getChildFragmentManager();
                        FragmentTransaction ft = FragmentTransactions.beginForFragment(fm, fm);
                        Fragment prev = fm.findFragmentByTag("fragment_subtitle_setting");
                        if (prev != null) {
                            DialogTransitions.removeExisting(ft,prev,null,false);
                        } else {
                            SubtitleSettingsDialog dialog = new SubtitleSettingsDialog();
                            dialog.context = target.getContext();
                            dialog.show(fm, "fragment_subtitle_setting");
                        }
                    }  else if (menu.key.equals(target.labels.getSelect_device_type())) {
                        // The TV mode gives index 0 and the other mode gives 1. When
                        // AppConfig.isTvOnly is true, the list has only the "TV" entry.
                        int type = AppSettings.isTv(target.getContext()) ? 0 : 1;
                        ArrayList<String> array = new ArrayList<>();
                        array.add("TV");
                        if (!AppConfig.isTvOnly())
                            array.add("Mobile");
                        FragmentManager fm = target.getChildFragmentManager();
                        FragmentTransaction ft = FragmentTransactions.beginForFragment(fm, fm);
                        Fragment prev = fm.findFragmentByTag("fragment_device_type");
                        if (prev != null) {
                            DialogTransitions.removeExisting(ft,prev,null,false);
                        } else {
                            ListDialogFragment.newInstance(target.getContext(),array,type,target.labels.getSelect_device_type(),new SettingSaver(target,5)).show(fm, "fragment_device_type");
                        }
                    } else if (menu.key.equals(target.labels.getUpdate_now())) {
                        // The app state is reset and app info reloaded before hasUpdate checks
                        // target.appInfo.
                        MyApp.getInstance(target.getContext());
                        MyApp.reset();

                        MyApp.getInstance(target.getContext()).reloadAppInfo();
                        String message;
                        boolean is_available = true;
                        String ok;
                        String cancel;
                        // The dialog text and button labels depend on hasUpdate. The
                        // updateAvailable flag is false only in the up-to-date case.
                        if (AppConfig.hasUpdate(target.appInfo)) {
                            message = target.labels.getNew_software_update_available();
                            ok = target.labels.getUpdate_now();
                            cancel = target.labels.getSkip();
                        } else {
                            message = target.labels.getApp_is_up_to_date();
                            ok = target.labels.getOk();
                            cancel = target.labels.getCancel();
                            is_available = false;
                        }
                        FragmentManager fm = target.getChildFragmentManager();
                        FragmentTransaction ft = FragmentTransactions.beginForFragment(fm, fm);
                        Fragment prev = fm.findFragmentByTag("fragment_update");
                        if (prev != null) {
                            DialogTransitions.removeExisting(ft,prev,null,false);
                        } else {
                            UpdateDialog dialog = new UpdateDialog();
                            dialog.message = message;
                            dialog.updateAvailable = is_available;
                            dialog.updateLabel = ok;
                            dialog.closeLabel = cancel;
                            dialog.updateHolder = new SettingSaver(target,7);
                            dialog.show(fm, "fragment_update");
                        }
                    } else if (menu.key.equals(target.labels.getRate_us())) {
                        // In-app review request
                        Context context = target.getContext();
                        Context applicationContext = context.getApplicationContext();
                        // The application context is used when it exists, with the fragment
                        // context as fallback.
                        Context reviewContext = applicationContext != null ? applicationContext : context;
                        Object[] logArgs = new Object[1];
                        ReviewClient client = new ReviewClient(reviewContext);
                        Looper mainLooper = Looper.getMainLooper();
                        new Handler(mainLooper);
                        // The package name is the only log argument.
                        logArgs[0] = client.packageName;
                        PlayLogger logger = ReviewClient.logger;
                        logger.info("requestInAppReview (%s)", logArgs);
                        PendingTask task;
                        // With no review service connection, the task is built already failed. Its
                        // ReviewException carries a Status with code -1 and a message formatted
                        // from ReviewErrors.
                        if (client.connection == null) {
                            Object[] errorArgs = new Object[0];
                            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                                Log.e("PlayCore", PlayLogger.format(logger.tag,
                                        "Play Store app is either not installed or not the official version",
                                        errorArgs));
                            }
                            Locale locale = Locale.getDefault();
                            Integer errorCode = -1;
                            HashMap messages = ReviewErrors.messages;
                            Integer errorKey = -1;
                            // If key -1 is in the message map, its text and error name are added
                            // after the code. Otherwise the message part is empty.
                            String errorMessage = String.format(locale, "Review Error(%d): %s", errorCode,
                                    !messages.containsKey(errorKey) ? ""
                                    : (String) messages.get(errorKey)
                                    + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                                    + (String) ReviewErrors.names.get(errorKey) + ")");
                            Status status = new Status(-1, errorMessage, null, null);
                            ReviewException exception = new ReviewException(status);
                            task = new PendingTask();
                            // Under the task lock, checkNotComplete runs before the task is marked
                            // complete with the exception, so the task completes only once.
                            synchronized (task.lock) {
                                task.checkNotComplete();
                                task.complete = true;
                                task.exception = exception;
                            }
                            // This flush runs before the completion listener below is added.
                            task.listeners.flush(task);
                        } else {
                            // With a connection, the request runs as a runnable posted to the
                            // connection's handler. The returned task is the TaskSource's task,
                            // which completes through ReviewRequestCallback.
                            TaskSource source = new TaskSource();
                            ReviewServiceConnection connection = client.connection;
                            ReviewRequestCallback callback = new ReviewRequestCallback(client, source, source);
                            ReviewRequestRunnable runnable = new ReviewRequestRunnable(connection, source, source, callback);
                            connection.getHandler().post(runnable);
                            task = source.task;
                        }
                        // The completion handler is queued with the main-thread executor. The
                        // queue's deque is created lazily under its lock.
                        TaskCompleteHandler completeHandler = new TaskCompleteHandler(8);
                        MainExecutor executor = TaskExecutors.MAIN_THREAD;
                        ListenerEntry entry = new ListenerEntry(executor, completeHandler);
                        ListenerQueue listeners = task.listeners;
                        synchronized (listeners.lock) {
                            if (listeners.queue == null) {
                                listeners.queue = new ArrayDeque<>();
                            }
                            listeners.queue.add(entry);
                        }
                        synchronized (task.lock) {
                            // If the task is not complete yet, the method returns and the listener
                            // stays queued.
                            if (!task.complete) {
                                return;
                            }
                        }
                        // A task that is already complete, as the failed-connection branch always
                        // is, is flushed here so the listener just added runs.
                        task.listeners.flush(task);
                        return;
                    } else if (menu.key.equals(target.labels.getShow_clock()) || menu.key.equals(target.labels.getHide_clock())) {
                        // One branch handles both the show and hide labels. Which label was
                        // clicked decides the stored show_clock value.
                        boolean showClock = menu.key.equals(target.labels.getShow_clock());
                        SharedPreferences.Editor editor = ((SharedPreferences) target.prefs.preferences).edit();
                        editor.putBoolean("show_clock", showClock);
                        editor.apply();
                        MainActivity mainActivity = target.mainActivity;
                        if (mainActivity.clockPanel != null) {
                            // The clock panel's visibility is then read from the main activity's
                            // prefsHelper, with true as the default.
                            if (mainActivity.prefsHelper.preferences.getBoolean("show_clock", true)) {
                                mainActivity.clockPanel.setVisibility(View.VISIBLE);

                            } else {
                                mainActivity.clockPanel.setVisibility(View.GONE);
                            }
                        }
                        // The menu items are rebuilt from the labels and pushed to the adapter, if
                        // one exists, so the list redraws.
                        target.items = target.buildItems(target.labels);
                        MenuAdapter adapter = target.adapter;
                        if (adapter !=null){
                            adapter.items = target.items;
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // On focus in settings, left navigation is allowed only at even positions. For
                    // example, 4 gives true and 3 gives false.
                    target.mainActivity.leftNavAllowed = currentPosition % 2 == 0;
                }
                break;
            }
        }
    }
}
