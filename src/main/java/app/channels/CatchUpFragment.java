/*
 * Builds a catch-up screen from four linked lists: categories, the channels of the chosen
 * category, and two lists (epgList and timeSlotList) that start with empty adapters and wait for
 * the channel's catch-up EPG. onCreateView restores the last category and channel from settings
 * and clamps them to the list sizes. It then steps around locked categories and either asks for a
 * PIN or calls loadEpg, whose reply goes to a VariantHolder callback. focusedColumn and
 * focusPositions record which column and row are focused, so handleKeyEvent can move between
 * columns with the D-pad and restoreFocus can return there on resume. A main-looper Handler
 * reposts RefreshRunnable whenever programme details are shown and drops it on pause.
 */
package app.channels;

import app.media.FragmentTransactions;
import app.media.VariantHolder;

import app.dialogs.ChannelActionHandler;
import app.dialogs.PinEntryFragment;

import app.callbacks.ChannelPinCallback;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmResults;

import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.CatchUpEpg;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.pages.MainActivity;

import app.transitions.DialogTransitions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.lists.ChannelListAdapter;


import app.adapters.CategoryAdapter2;
import app.adapters.EpgAdapter2;

import base.BaseVodFragment;

import app.data.AppSettings;
import app.data.ChannelRepository;

import app.base.CategoryStore;

import api.ApiClientFactory;

import app.config.AppConfig;

import app.bindings.CatchUpBinding;

public class CatchUpFragment extends BaseVodFragment
{
    public CatchUpBinding binding;
    public CategoryAdapter2 categoryAdapter;
    public ChannelListAdapter channelAdapter;
    public ChannelListAdapter epgAdapter;
    public EpgAdapter2 timeSlotAdapter;
    public ArrayList categories;
    public RealmResults channels;
    public List epgs;
    public List pendingEpgs;
    public ArrayList pendingPrograms;
    public Handler handler;
    public RefreshRunnable refreshRunnable;
    public MainActivity activity;

    /**
     * Indices into categories and channels. selectedChannel becomes -1 when the restored channel
     * list is empty.
     */
    public int selectedCategory = 0, selectedChannel = 0;
    /**
     * -1 means no time slot or programme has been picked yet.
     */
    public int selectedTimeSlot = -1, selectedProgram = -1;
    /**
     * Column that holds focus: 0 is categories and 1 is channels, and handleKeyEvent also tests 2
     * and 3. -1 means none, which makes restoreFocus return false.
     */
    public int focusedColumn = -1;
    /**
     * Last row per column, indexed by focusedColumn. An entry of -1 makes restoreFocus return
     * false for that column.
     */
    public final int[] focusPositions = {-1, -1, -1, -1};
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
    public final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE");
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Reusing an existing binding returns the same view tree, so all the setup below runs once
        // per fragment instance.
        if (binding != null) {return binding.getRoot();}
        // Inflated without attaching to the container, because the fragment machinery adds the
        // returned root itself.
        binding = (CatchUpBinding) ViewDataBinding.inflateInternal(layoutInflater, 2131624005, viewGroup, false, null);
        // On TV each list gets its own column or row count, looping turned off and focus kept
        // across layout passes. Elsewhere plain layout managers are used, and a spanCount of 3
        // with HORIZONTAL orientation lays the time slots out as three rows that scroll sideways.
        if (AppSettings.isTv(getContext())) {
            binding.categoryList.setNumColumns(1);
            binding.categoryList.setLoop(false);
            binding.categoryList.setPreserveFocusAfterLayout(true);
            binding.channelList.setNumColumns(1);
            binding.channelList.setLoop(false);
            binding.channelList.setPreserveFocusAfterLayout(true);
            binding.epgList.setNumRows(1);
            binding.epgList.setLoop(false);
            binding.epgList.setPreserveFocusAfterLayout(true);
            binding.timeSlotList.setNumColumns(3);
            binding.timeSlotList.setLoop(false);
            binding.timeSlotList.setPreserveFocusAfterLayout(true);
        } else {
            binding.categoryList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            binding.channelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            binding.epgList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            binding.timeSlotList.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.HORIZONTAL, false));
        }
        bindText();
        categories = MyApp.catchUpCategories;
        // With no categories the method returns early, so no adapters, handler or runnable are
        // created and focusedColumn stays -1. The null checks in onPause and the -1 check in
        // restoreFocus cover this case.
        if (categories.isEmpty()) {
            Toast.makeText(getContext(), "No Catch up categories", Toast.LENGTH_SHORT).show();
            return binding.getRoot();
        }
        selectedCategory = settings.getLastCategory();
        // A stored index past the end falls back to 0; for example, 7 with 5 categories becomes 0.
        if (selectedCategory > categories.size() - 1) {selectedCategory = 0;}
        // If the restored category is locked, index 1 is used instead and no PIN is asked for.
        if (CategoryStore.isCategoryLocked(settings, ((CategoryModel) categories.get(selectedCategory)).getId(), ((CategoryModel) categories.get(selectedCategory)).getName())) {selectedCategory = 1;}
        categoryAdapter = new CategoryAdapter2(getContext(), categories, settings.isM3u(), selectedCategory, new SelectionCallback(this, 0));
        binding.categoryList.setAdapter(categoryAdapter);
        binding.categoryList.setSelectedPosition(selectedCategory);
        // Indices from MyApp.customGroupOffset up to the offset plus the group count minus one are
        // custom groups. With an offset of 3 and two groups, indices 3 and 4 map to groups 0 and
        // 1. That group's stored category names are then searched with an empty query.
        if (selectedCategory > MyApp.customGroupOffset - 1 && selectedCategory < settings.getCategoryGroups().size() + MyApp.customGroupOffset) {
            if (!settings.getCategoryGroups().isEmpty()) {
                String groupName = (String) settings.getCategoryGroups().get(selectedCategory - MyApp.customGroupOffset);
                List channelNames = settings.getGroupCategories(groupName);
                channels = ChannelRepository.getInstance(getContext()).searchInCategories("", channelNames);
            }
        } else {
            loadChannels();
        }
        // The restored channel is clamped in the same way as the category: out of range becomes 0,
        // and an empty list gives -1.
        selectedChannel = settings.getLastChannel();
        if (!channels.isEmpty()) {
            if (selectedChannel > channels.size() - 1) {
                selectedChannel = 0;
            }
        } else {
            selectedChannel = -1;
        }
        // Channel clicks go to a ChannelActionHandler bound to this fragment. The EPG row and
        // time-slot grid report through SelectionCallback with kinds 1 and 2, and the category
        // list uses kind 0.
        channelAdapter = new ChannelListAdapter(getContext(), channels, selectedChannel, new ChannelActionHandler(1, this));
        binding.channelList.setAdapter(channelAdapter);
        epgAdapter = new ChannelListAdapter(getContext(), new ArrayList(), new SelectionCallback(this, 1));
        binding.epgList.setAdapter(epgAdapter);
        // The flag is true when the stored time_format is 0 or was never set.
        timeSlotAdapter = new EpgAdapter2(getContext(), settings.preferences.getInt("time_format", 0) == 0, new ArrayList(), new SelectionCallback(this, 2));
        binding.timeSlotList.setAdapter(timeSlotAdapter);
        if (!channels.isEmpty()) {
            // A channel that belongs to a locked category is swapped for the first channel. A
            // channel that is itself locked then opens the PIN dialog before its EPG loads, and
            // mode 3 is passed on to ChannelPinCallback.
            if (CategoryStore.isCategoryLocked(settings, ((EPGChannel) channels.get(selectedChannel)).getCategory_id(), ((EPGChannel) channels.get(selectedChannel)).getCategory_name())) {
                selectedChannel = 0;
            }
            if (((EPGChannel) channels.get(selectedChannel)).is_locked()) {
                showChannelLock((EPGChannel) channels.get(selectedChannel), selectedChannel, 3);
            } else {
                loadEpg();
                binding.channelList.requestFocus();
                binding.channelList.setSelectedPosition(selectedChannel);
                binding.channelList.scrollToPosition(selectedChannel);
            }
        } else {
            // An empty list falls back to category index 2 (or the last one) and its first
            // channel. If that category is empty too, the category column takes the focus.
            selectedCategory = Math.min(2, categories.size() - 1);
            selectedChannel = 0;
            loadChannels();
            // The channel adapter was built on the empty result, so it is handed the fallback
            // channels here.
            channelAdapter.setItems(0, channels);
            if (channels.isEmpty() || CategoryStore.isCategoryLocked(settings, ((EPGChannel) channels.get(selectedChannel)).getCategory_id(), ((EPGChannel) channels.get(selectedChannel)).getCategory_name())) {
                binding.categoryList.requestFocus();
            } else {
                loadEpg();
                binding.channelList.requestFocus();
                binding.channelList.setSelectedPosition(selectedChannel);
                binding.channelList.scrollToPosition(selectedChannel);
            }
        }
        // These values seed restoreFocus, so on resume it returns to row selectedChannel of the
        // channel column.
        focusPositions[0] = selectedCategory;
        focusPositions[1] = selectedChannel;
        focusedColumn = 1;
        // Handler on the main looper so RefreshRunnable can touch views. The runnable is posted
        // only from showProgramDetails.
        handler = new Handler(Looper.getMainLooper());
        refreshRunnable = new RefreshRunnable(0, this);
        return binding.getRoot();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Copies the "tag" argument into the base class field before any view is created.
        if (getArguments() != null) {super.tag = getArguments().getString("tag");}
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops a queued refresh from running while the fragment is paused.
        if (handler != null && refreshRunnable != null) {handler.removeCallbacks(refreshRunnable);}
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Puts focus back on the row that was last recorded for the focused column.
        restoreFocus();
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        // Only key-down events (action 0) are handled. Returning false lets the caller process the
        // key normally.
        if (keyEvent.getAction() == 0) {
            // 19: DPAD up, 21: DPAD left, 22: DPAD right
            switch (keyEvent.getKeyCode()) {
                case 19:
                    // In column 2 the checks treat selectedProgram as an index into rows of three,
                    // so only indices 0 to 2 move Up into the EPG row at selectedTimeSlot. In
                    // column 3 Up is consumed and does nothing.
                    if (focusedColumn == 2) {
                        if (selectedProgram < 3) {
                            binding.epgList.requestFocus();
                            binding.epgList.setSelectedPosition(selectedTimeSlot);
                            return true;
                        }
                    } else if (focusedColumn == 3) {return true;}
                    break;
                case 21:
                    if (focusedColumn == 1) {
                        binding.categoryList.requestFocus();
                        binding.categoryList.setSelectedPosition(selectedCategory);
                        return true;
                    }
                    // Left leaves column 2 only from the first cell of a row (0, 3, 6, ...) and
                    // leaves column 3 only from slot 0. Any other case falls through and returns
                    // false.
                    if ((focusedColumn == 2 && selectedProgram % 3 == 0) || (focusedColumn == 3 && selectedTimeSlot == 0)) {
                        binding.channelList.requestFocus();
                        binding.channelList.setSelectedPosition(selectedChannel);
                        return true;
                    }
                    break;
                case 22:
                    if (focusedColumn == 0) {
                        binding.channelList.requestFocus();
                        binding.channelList.setSelectedPosition(selectedChannel);
                        return true;
                    }
                    if (focusedColumn == 1) {
                        binding.epgList.requestFocus();
                        binding.epgList.setSelectedPosition(selectedTimeSlot);
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public final boolean restoreFocus() {
        // Checking -1 first also keeps the focusPositions lookup inside the array.
        if (focusedColumn == -1 || focusPositions[focusedColumn] == -1) {
            return false;
        }
        int i = focusPositions[focusedColumn];
        RecyclerView maybeClone;
        // Column 2 maps to the time-slot list. Column 3 and any other value have no list here, so
        // the method returns false for them.
        switch (focusedColumn) {
            case 0:
                maybeClone = binding.categoryList;
                break;
            case 1:
                maybeClone = binding.channelList;
                break;
            case 2:
                maybeClone = binding.timeSlotList;
                break;
            default:
                maybeClone = null;
        }
        if (maybeClone != null && maybeClone.getLayoutManager() != null) {
            // The list scrolls first because an off-screen position has no view holder. If layout
            // has not run yet, the lookup can still return null and only a log entry is written.
            // The method returns true in that case too.
            maybeClone.getLayoutManager().scrollToPosition(i);
            RecyclerView.ViewHolder channelViewHolder = maybeClone.findViewHolderForAdapterPosition(i);
            if (channelViewHolder != null) {
                channelViewHolder.itemView.requestFocus();
            } else {
                Log.d("FocusState", "ViewHolder for position " + i + " not found in GridView " + focusedColumn);
            }
            return true;
        }
        return false;
    }

    /**
     * Acts as a toggle: if a dialog tagged fragment_channel_lock is already present it is removed
     * and no new one is shown. Otherwise a PIN dialog opens with the stored PIN and a
     * ChannelPinCallback that carries the mode, index and channel.
     */
    public final void showChannelLock(final EPGChannel channel, final int index, int mode) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = FragmentTransactions.beginForFragment(fragmentManager, fragmentManager);

        Fragment existing = fragmentManager.findFragmentByTag("fragment_channel_lock");
        if (existing != null) {
            DialogTransitions.removeExisting(transaction, existing, null, false);
            return;
        }
        PinEntryFragment pinEntryFragment = PinEntryFragment.newInstance(settings.getPin());
        pinEntryFragment.callback = new ChannelPinCallback(this, mode, index, channel, 2);
        pinEntryFragment.show(fragmentManager, "fragment_channel_lock");
    }

    /**
     * Same toggle as showChannelLock under the tag fragment_lock. Here the index travels in a
     * ValueHolder bound to this fragment.
     */
    public final void showLock(int index) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = FragmentTransactions.beginForFragment(fragmentManager, fragmentManager);
        Fragment existing = fragmentManager.findFragmentByTag("fragment_lock");
        if (existing != null) {
            DialogTransitions.removeExisting(transaction, existing, null, false);
            return;
        }
        PinEntryFragment pinEntryFragment = PinEntryFragment.newInstance(settings.getPin());
        pinEntryFragment.callback = new ValueHolder(index, 0, this);
        pinEntryFragment.show(fragmentManager, "fragment_lock");
    }

    public final void loadEpg() {
        // The flipper moves forward before the request and moves back only in the catch. The reply
        // is delivered to a VariantHolder of kind 7 bound to this fragment.
        binding.epgFlipper.showNext();
        try {
            ApiClientFactory.create(settings.getServerUrl()).getCatchupEpg(settings.getUsername(), settings.getPassword(), ((EPGChannel) channels.get(selectedChannel)).getStream_id()).enqueue(new VariantHolder(7, this));
        } catch (Exception e) {
            // Any exception thrown while building or enqueueing the request shows the no-EPG toast
            // and leaves pendingEpgs empty.
            Toast.makeText(getContext(), labels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            binding.epgFlipper.showPrevious();
            pendingEpgs = new ArrayList();
        }
    }

    @Override
    public final void bindText() {
        // labels is refreshed here before the title is set, and loadEpg's error toast reads it
        // later.
        labels = AppSettings.getWords(getContext());
        binding.catchUpTitle.setText(labels.getCatch_up());
    }

    public final void loadChannels() {
        // Uses the category at selectedCategory, so callers set that index first. The query is
        // empty, and it also passes the M3U flag and the stored live_order, which defaults to 0.
        channels = ChannelRepository.getInstance(getContext()).getChannels((CategoryModel) categories.get(selectedCategory), "", settings.isM3u(), settings.preferences.getInt("live_order", 0), true);
    }

    /**
     * Requires epgs to be loaded and selectedProgram to be a valid index into it.
     */
    public final void showProgramDetails() {
        CatchUpEpg catchUpEpg = (CatchUpEpg) epgs.get(selectedProgram);
        binding.channelName.setText(((EPGChannel) channels.get(selectedChannel)).getName());
        binding.programTitle.setText(AppConfig.formatText(catchUpEpg.getTitle()));
        binding.timeLayout.setVisibility(View.VISIBLE);
        // The timestamps are in seconds and are scaled to milliseconds for formatting; for
        // example, 1700000000 becomes 1700000000000.
        binding.startTime.setText(AppConfig.formatTime(catchUpEpg.getStart_timestamp() * 1000L, getContext()));
        binding.stopTime.setText(AppConfig.formatTime(catchUpEpg.getStop_timestamp() * 1000L, getContext()));
        binding.detailsLayout.setVisibility(View.VISIBLE);
        binding.durationText.setText(catchUpEpg.getReadableDuration());
        binding.descriptionText.setText(AppConfig.formatText(catchUpEpg.getDescription()));
        if (handler != null && refreshRunnable != null) {
            // Removing the runnable before posting it keeps at most one refresh queued.
            handler.removeCallbacks(refreshRunnable);
            handler.post(refreshRunnable);
        }
    }
}
