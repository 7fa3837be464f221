/*
 * Abstract base for the live TV screen. It builds category and channel lists from the Realm-backed
 * ChannelRepository, plays the chosen channel in an ExoPlayer, and shows the program guide and the
 * favorite and lock state for that channel. Subclasses supply the binding and view lookups through
 * createBinding and initViews, which onCreateView calls before anything reads a view field. The
 * selection lives in categoryIndex and channelIndex, is written to settings by each playChannel,
 * and is copied into selectedPositions in onStop so a recreated view restores it. Guide loads, the
 * info panel timer and program refreshes share one Handler, and the atvEpgVersion counter rises on
 * each channel change and on view teardown; locked channels and categories go through a PIN dialog
 * instead of playing directly.
 */
package app.livetv.channels;

import tasks.EpgLoadTask;

import app.player.video.DispatchRunnable;

import app.media.FragmentTransactions;
import app.media.VariantHolder;

import app.dialogs.SelectionCallback2;
import app.dialogs.ChannelActionHandler;
import app.dialogs.SearchTextWatcher;
import app.dialogs.ChannelSearchFragment;
import app.dialogs.PinEntryFragment;
import app.dialogs.TrackSelectFragment;

import app.channels.ValueHolder;

import app.catchup.CatchUpFragment;

import app.callbacks.ChannelPinCallback;

import java.util.Iterator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.common.util.Util;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import android.util.TypedValue;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.zalnevio.playback.LivePlaybackTuning;
import com.zalnevio.status.AccountBadge;


import io.realm.Realm;
import io.realm.RealmResults;

import obnefen.fourk.R;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.base.view.LiveVerticalGridView;
import obnefen.fourk.models.CatchUpEpg;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.TrackInfoObj;
import obnefen.fourk.models.WordModels;
import obnefen.fourk.pages.MainActivity;

import app.transitions.DialogTransitions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;


import retrofit2.Call;

import app.adapters.CategoryAdapter2;
import adapters.EpgAdapter;

import app.lists.ChannelListAdapter;


import app.data.AppSettings;
import app.data.ChannelRepository;
import app.data.ChannelFlagUpdate;
import data.UpdateCallbackWrapper;

import base.BaseVodFragment;
import app.base.CategoryStore;

import app.config.AppConfig;
import utils.PlayerFactories;

import api.ApiClientFactory;

public abstract class LiveChannelBaseFragment<VB extends androidx.databinding.ViewDataBinding> extends BaseVodFragment implements View.OnClickListener {
    /**
     * VB is the subclass's generated binding type; binding is set in onCreateView and cleared to
     * null in onDestroyView.
     */
    public VB binding;

    /**
     * Channel last handed to playChannel; null until the first play, and read by bindText,
     * selectCurrentChannel, showEpg, the favorite label and the resume handling in openFilms and
     * openSeries.
     */
    public EPGChannel currentChannel;

    public EPGChannel lastChannel;

    /**
     * Channels of the selected category after the channel search filter; null until
     * restoreSelection loads them, so onCreateView calls restoreSelection before any code touches
     * this list. channelIndex indexes into it.
     */
    public RealmResults<EPGChannel> channels = null;

    public ExoPlayer player;
    public TextView channelNameLabel;
    public TextView channelTitle;
    public ImageView channelLogo;

    public AppCompatButton epgButton;

    public LiveVerticalGridView categoryGrid;

    public EpgAdapter epgAdapter;

    public TextView nextTitle, currentTitle, epgTimeLabel, nextTime;

    public EditText channelSearch, categorySearch;

    /**
     * Reset to 10 by scheduleAutoHide each time the info panel countdown restarts.
     */
    public int refreshDelay;

    public ChannelListAdapter channelAdapter;

    public CategoryAdapter2 categoryAdapter;

    /**
     * categoryIndex points into categories and channelIndex into channels; both start at 0 and are
     * replaced by saved settings in restoreSelection. channelIndex is -1 when no category yields a
     * channel.
     */
    public int categoryIndex = 0, channelIndex = 0, savedTrack = 0, savedSubtitle = 0, searchIndex = 0,
            savedAudio = 0;

    /**
     * Static, so every instance shares it; restoreSelection reloads it from MyApp.liveCategories
     * and filterCategories narrows it into categories.
     */
    public static ArrayList cachedCategories = new ArrayList<>();


    /**
     * streamId is the playing channel's stream id and feeds the guide loads; url is the playback
     * address last built by playChannel; searchText is what refreshProgramInfo shows in
     * searchResultLabel.
     */
    public String streamId = "", searchText = "", url;

    /**
     * Set from the is_full argument in onCreate and applied by setFullscreen during onCreateView;
     * isConsumingNavigation returns it.
     */
    public boolean fullscreen = false;

    /**
     * programState is set to 2 by refreshProgramInfo; epgLoadState is set to 1 each time loadEpg
     * starts a load.
     */
    public int programState, epgLoadState;

    public ConstraintLayout transitionLayout;


    public ImageView loadingImage, favoriteIcon;

    /**
     * One Handler for the guide loads, the info panel timer and the program task; onDestroyView
     * drops all its callbacks and messages at once. The no-argument constructor binds it to the
     * looper of the thread that creates the fragment.
     */
    public final Handler handler = new Handler();

    public TextView extraLabel, statusLabel;

    /**
     * setFullscreen puts this back to 2 when leaving fullscreen.
     */
    public int layoutMode = 2;

    public DispatchRunnable programTask;

    public PlayerView playerView;

    public TextView detailLabel, durationLabel, searchResultLabel, liveLabel, categoryTitleLabel;

    /**
     * Which list restoreFocus returns focus to: 0 is the category grid, 1 the channel grid, -1
     * none.
     */
    public int focusedGrid = -1;
    public LiveVerticalGridView channelGrid;
    public RecyclerView epgList;

    public MainActivity mainActivity;

    public ConstraintLayout contentLayout;

    public View infoPanel;
    public DispatchRunnable scheduledTask;

    public String channelName;

    public AppCompatButton favoriteButton;
    public ImageButton lockButton, favoriteButtonIcon;

    /**
     * Rows preselected in the track picker for subtitles and audio; row 0 is the Default entry
     * that buildTrackList always adds.
     */
    public int selectedSubtitle = 0, selectedAudio = 0;

    /**
     * programList is cleared to null by playChannel on each channel change. categories is the
     * filtered view of cachedCategories; restoreSelection and checkChannelsAvailable read
     * positions 0 and 1 directly.
     */
    public List programList;
    public List categories = new ArrayList<>();

    /**
     * Bumped by playChannel and onDestroyView and copied into each server guide request by
     * loadAtvEpg, so a reply carrying an older value belongs to a channel or view that has since
     * changed.
     */
    public int atvEpgVersion;
    public SeekBar progressBar;

    public EpgLoadTask epgLoadTask;

    /**
     * -1 in a slot means nothing is saved. onStop and onCreateView write both slots,
     * restoreSelection lets a saved slot override the value from settings, and restoreFocus reads
     * the slot named by focusedGrid.
     */
    public final int[]
            selectedPositions = {-1, -1}; // [0] for categories, [1] for channels

    /**
     * Row of the channel grid that has (or last had) the focus; it can differ from channelIndex,
     * the playing channel.
     */
    public int channelPosition = 0;

    public TextView programLabel;

    /**
     * Track lists shown over the video by a subclass layout, if it has them (null otherwise).
     */
    public View audioTracks, subTitles;

    public final void hideAudioTracks() {
        if (this.audioTracks != null) {
            this.audioTracks.setVisibility(View.GONE);
        }
    }

    public final void hideSubtitleTracks() {
        if (this.subTitles != null) {
            this.subTitles.setVisibility(View.GONE);
        }
    }

    /**
     * Called first in onCreateView; the root of the returned binding is what onCreateView hands
     * back to the framework.
     */
    public abstract VB createBinding(LayoutInflater inflater, ViewGroup container);


    /**
     * Runs right after createBinding and has to assign every view field used below, such as the
     * grids, buttons, search fields, playerView and labels. restoreSelection and the rest of
     * onCreateView dereference them without null checks.
     */
    public abstract void initViews();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments are optional; without them tag keeps its inherited value and fullscreen stays
        // false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.tag = arguments.getString("tag");
            this.fullscreen = arguments.getBoolean("is_full");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Order matters here: the views must exist before restoreSelection reads categorySearch,
        // and restoreSelection must fill categories and channels before the adapters below are
        // built from them.
        binding = createBinding(inflater, group);
        initViews();
        restoreSelection();
        bindText();
        checkChannelsAvailable();
        Context context = getContext();
        List categoryList = this.categories;
        boolean m3u = this.settings.isM3u();
        int categoryPosition = this.categoryIndex;
        SelectionCallback2 categoryListener = new SelectionCallback2(2, this);
        CategoryAdapter2 newCategoryAdapter = categoryAdapter = new CategoryAdapter2(context, categoryList, m3u, categoryPosition, categoryListener);
        categoryGrid.setAdapter(newCategoryAdapter);
        // TV builds move the highlighted row with setSelectedPosition; touch builds only scroll,
        // and below they get a plain vertical LinearLayoutManager instead of the grid's own
        // layout.
        if (AppSettings.isTv(getContext())) {
            categoryGrid.setSelectedPosition(this.categoryIndex);
        } else {
            categoryGrid.scrollToPosition(this.categoryIndex);
        }
        categoryGrid.setNumColumns(1);
        if (AppSettings.isTv(getContext())) {
            categoryGrid.setLoop(false);
            categoryGrid.setPreserveFocusAfterLayout(true);
        } else {
            categoryGrid.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }
        Context channelContext = getContext();
        RealmResults channelList = this.channels;
        int channelPosition = this.channelIndex;
        ChannelActionHandler channelListener = new ChannelActionHandler(3, this);
        ChannelListAdapter newChannelAdapter = channelAdapter = new ChannelListAdapter(channelContext, channelList, channelPosition, channelListener);
        channelGrid.setAdapter(newChannelAdapter);
        Button[] buttons = {epgButton, favoriteButton};
        for (int i = 0; i < 2; i++) {
            buttons[i].setOnFocusChangeListener(new FocusListener(this, 0));
        }
        channelGrid.setNumColumns(1);
        if (AppSettings.isTv(getContext())) {
            channelGrid.setLoop(false);
            channelGrid.setPreserveFocusAfterLayout(true);
        } else {
            channelGrid.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }
        // Resize mode 3 is the player view's fill mode, which stretches the video to the view's
        // bounds.
        playerView.setResizeMode(3);
        // Styles embedded in the stream's captions are ignored, so the colors and size from
        // settings below always apply.
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        // Color.parseColor throws IllegalArgumentException if a stored subtitle color string
        // cannot be parsed.
        int textColor = Color.parseColor(this.settings.getSubtitleColor());
        int backgroundColor = Color.parseColor(this.settings.getSubtitleBackground());
        CaptionStyleCompat captionStyle = new CaptionStyleCompat(textColor, backgroundColor, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null);
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, this.settings.getSubtitleSize());
        playerView.getSubtitleView().setStyle(captionStyle);
        Context epgContext = getContext();
        // The guide list starts empty; updateEpg swaps in real items later.
        ArrayList epgItems = new ArrayList<>();
        EpgAdapter newEpgAdapter = new EpgAdapter(1);
        newEpgAdapter.context = epgContext;
        newEpgAdapter.items = epgItems;
        epgAdapter = newEpgAdapter;
        epgList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        epgList.setAdapter(epgAdapter);
        // The guide list and both action buttons are kept out of focus navigation, so D-pad
        // movement stays on the two grids.
        epgList.setFocusable(false);
        epgButton.setFocusable(false);
        favoriteButton.setFocusable(false);
        Drawable epgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_epg);
        // Compound drawables need explicit bounds to be drawn; 24 by 24 here is in raw pixels, not
        // density-scaled.
        epgDrawable.setBounds(0, 0, 24, 24);
        epgButton.setCompoundDrawables(null, null, epgDrawable, null);
        epgButton.setCompoundDrawablePadding(16);
        epgButton.setOnClickListener(this);
        Drawable favoriteDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite_off);
        favoriteDrawable.setBounds(0, 0, 24, 24);
        favoriteButton.setCompoundDrawables(null, null, favoriteDrawable, null);
        favoriteButton.setCompoundDrawablePadding(16);
        favoriteButton.setOnClickListener(this);
        channelSearch.setOnFocusChangeListener(new FocusListener(this, 1));
        channelSearch.addTextChangedListener(new SearchTextWatcher(this, 0));
        categorySearch.setOnFocusChangeListener(new FocusListener(this, 2));
        categorySearch.addTextChangedListener(new SearchTextWatcher(this, 1));
        // Applied before the first channel starts, so the list visibility and the guideline split
        // are already in place.
        setFullscreen(fullscreen);
        // Startup playback: a channel whose category is locked falls back to row 0, a channel that
        // is locked itself asks for the PIN with action 3 instead of playing, and any other
        // channel plays at once with its guide loaded.
        if (!this.channels.isEmpty()) {
            if (this.channels.size() > this.channelIndex && CategoryStore.isCategoryLocked(this.settings, ((EPGChannel) this.channels.get(this.channelIndex)).getCategory_id(),
                    ((EPGChannel) this.channels.get(this.channelIndex)).getCategory_name())) {
                this.channelIndex = 0;
            }
            if (this.channels.size() > this.channelIndex && this.channels.get(this.channelIndex) != null && ((EPGChannel) this.channels.get(this.channelIndex)).is_locked()) {
                requestChannelUnlock((EPGChannel) this.channels.get(this.channelIndex), this.channelIndex, 3);
            } else if (!this.channels.isEmpty()) {
                // Guards a saved index beyond the list; for example, index 12 in a list of 5
                // becomes 0.
                if (this.channels.size() <= this.channelIndex) {
                    this.channelIndex = 0;
                }
                playChannel((EPGChannel) this.channels.get(this.channelIndex));
                this.streamId = ((EPGChannel) this.channels.get(this.channelIndex)).getStream_id();
                if (!this.settings.isM3u()) {
                    // Non-M3U sources have a server guide; M3U playlists just get an empty guide.
                    handler.removeCallbacks(this.epgLoadTask);
                    loadEpg(this.streamId);
                } else {
                    updateEpg(null);
                }
                updateChannelNameLabel();
                updateChannelInfo(this.channelIndex);
                channelGrid.requestFocus();
                if (AppSettings.isTv(getContext())) {
                    channelGrid.setSelectedPosition(this.channelIndex);
                } else {
                    channelGrid.scrollToPosition(this.channelIndex);
                }
            }
            // Stored so that restoreSelection and restoreFocus see the startup selection.
            this.selectedPositions[0] = this.categoryIndex;
            this.selectedPositions[1] = this.channelIndex;
        }
        restoreFocus();
        // Results posted under requestKey reach ChannelUpdateListener, and FragmentManager
        // delivers them only while this fragment is at least started.
        getParentFragmentManager().setFragmentResultListener("requestKey", this, new ChannelUpdateListener(this));
        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pending tasks stop and EPG answers still on their way are dropped with the view.
        handler.removeCallbacksAndMessages(null);
        this.atvEpgVersion++;
        releasePlayer();
        // Clearing binding keeps the old view hierarchy from being held past the view's lifetime.
        binding = null;
    }

    /**
     * Shows the PIN dialog with the stored PIN for a lock action on row index; ValueHolder in mode
     * 2 receives the result. If a dialog tagged fragment_lock is already present, it goes to
     * DialogTransitions.removeExisting and no second dialog is shown, so repeated requests do not
     * stack.
     */
    public final void requestLockDialog(int index) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = FragmentTransactions.beginForFragment(fragmentManager, fragmentManager);
        Fragment existingDialog = fragmentManager.findFragmentByTag("fragment_lock");
        if (existingDialog != null) {
            DialogTransitions.removeExisting(transaction, existingDialog, null, false);
            return;
        }
        PinEntryFragment newInstance = PinEntryFragment.newInstance(this.settings.getPin());
        newInstance.callback = new ValueHolder(index, 2, this);
        newInstance.show(fragmentManager, "fragment_lock");
    }

    /**
     * Same pattern for opening a locked channel. ChannelPinCallback carries the channel, its row
     * and the action code; callers here pass 1 from next and previous and 3 from onCreateView.
     */
    public final void requestChannelUnlock(EPGChannel epgChannel, int position, int action) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = FragmentTransactions.beginForFragment(fragmentManager, fragmentManager);
        Fragment existingDialog = fragmentManager.findFragmentByTag("fragment_channel_lock");
        if (existingDialog != null) {
            DialogTransitions.removeExisting(transaction, existingDialog, null, false);
            return;
        }
        PinEntryFragment newInstance = PinEntryFragment.newInstance(this.settings.getPin());
        newInstance.callback = new ChannelPinCallback(this, action, position, epgChannel, 3);
        newInstance.show(fragmentManager, "fragment_channel_lock");
    }

    /**
     * Moves to the next row with wraparound; with 5 channels, index 4 goes to 0. The row plays
     * only if nothing blocks it, otherwise a PIN dialog is requested with action 1 while
     * channelIndex already points at the new row.
     */
    public final void selectNextChannel() {
        if (this.channelIndex < (this.channels.size() - 1)) {
            this.channelIndex++;
        } else {
            this.channelIndex = 0;
        }
        if (!this.channels.isEmpty() && this.channelIndex < this.channels.size()) {
            // In the all_id category a channel can belong to a locked category, so that case is
            // checked first and always asks for the PIN.
            if (((CategoryModel) this.categories.get(this.categoryIndex)).getId().equalsIgnoreCase("all_id") && CategoryStore.isCategoryLocked(this.settings, ((EPGChannel) this.channels.get(this.channelIndex)).getCategory_id(), ((EPGChannel) this.channels.get(this.channelIndex)).getCategory_name())) {
                requestChannelUnlock((EPGChannel) this.channels.get(this.channelIndex), this.channelIndex, 1);
            } else if (CategoryStore.specialCategoryIds.contains(((CategoryModel) this.categories.get(this.categoryIndex)).getId()) || ((CategoryModel) this.categories.get(this.categoryIndex)).getId().equalsIgnoreCase("lock_id") || !((EPGChannel) this.channels.get(this.channelIndex)).is_locked()) {
                playChannel((EPGChannel) this.channels.get(this.channelIndex));
                // playChannel has just set streamId to the new channel, so this guide load targets
                // it.
                if (!this.settings.isM3u()) {
                    handler.removeCallbacks(this.epgLoadTask);
                    this.loadEpg(this.streamId);
                } else {
                    updateEpg(null);
                }
                updateChannelInfo(this.channelIndex);
                // Zapping shows the info panel and restarts its countdown; the old scheduledTask
                // is removed from the handler before scheduleAutoHide creates a new one.
                if (this.infoPanel.getVisibility() == View.GONE) {
                    this.infoPanel.setVisibility(View.VISIBLE);
                }
                handler.removeCallbacks(scheduledTask);
                scheduleAutoHide();
                updateChannelNameLabel();
                if (AppSettings.isTv(getContext())) {
                    channelGrid.setSelectedPosition(channelIndex);

                } else {
                    channelGrid.scrollToPosition(this.channelIndex);
                }


            } else {
                requestChannelUnlock((EPGChannel) this.channels.get(this.channelIndex), this.channelIndex, 1);
            }
        }
    }

    /**
     * Mirror of selectNextChannel moving backwards: index 0 wraps to size minus 1, which is 4 with
     * 5 channels. On an empty list this gives -1, and the isEmpty check below stops there.
     */
    public final void selectPreviousChannel() {
        if (this.channelIndex > 0) {
            this.channelIndex--;
        } else {
            this.channelIndex = this.channels.size() - 1;
        }
        if (!this.channels.isEmpty() && this.channelIndex < this.channels.size()) {
            if (((CategoryModel) this.categories.get(this.categoryIndex)).getId().equalsIgnoreCase("all_id") && CategoryStore.isCategoryLocked(this.settings, ((EPGChannel) this.channels.get(this.channelIndex)).getCategory_id(), ((EPGChannel) this.channels.get(this.channelIndex)).getCategory_name())) {
                requestChannelUnlock((EPGChannel) this.channels.get(this.channelIndex), this.channelIndex, 1);
            } else if (CategoryStore.specialCategoryIds.contains(((CategoryModel) this.categories.get(this.categoryIndex)).getId()) || ((CategoryModel) this.categories.get(this.categoryIndex)).getId().equalsIgnoreCase("lock_id") || !((EPGChannel) this.channels.get(this.channelIndex)).is_locked()) {
                playChannel((EPGChannel) this.channels.get(this.channelIndex));
                if (!this.settings.isM3u()) {
                    handler.removeCallbacks(this.epgLoadTask);
                    this.loadEpg(this.streamId);
                } else {
                    updateEpg(null);
                }
                updateChannelInfo(this.channelIndex);
                updateChannelNameLabel();

                if (this.infoPanel.getVisibility() == View.GONE) {
                    this.infoPanel.setVisibility(View.VISIBLE);
                }
                handler.removeCallbacks(scheduledTask);
                scheduleAutoHide();
                if (AppSettings.isTv(getContext())) {
                    channelGrid.setSelectedPosition(channelIndex);
                } else {
                    channelGrid.scrollToPosition(this.channelIndex);
                }
            } else {
                requestChannelUnlock((EPGChannel) this.channels.get(this.channelIndex), this.channelIndex, 1);
            }
        }
    }

    /**
     * Restarts the info panel countdown at 10 and runs a fresh DispatchRunnable in mode 3 at once.
     * The new instance replaces scheduledTask, so callers remove the old one from the handler
     * before calling this.
     */
    public final void scheduleAutoHide() {

        refreshDelay = 10;
        scheduledTask = new DispatchRunnable(3, this);
        this.scheduledTask.run();
    }

    /**
     * setFullscreen calls this with false when leaving fullscreen.
     */
    public abstract void setControlsVisible(boolean visible);

    /**
     * Rebuilds categories and channels from the cached list and the saved last category and
     * channel, falling back when a saved value is out of range or locked. When no channel is
     * found, channelIndex ends at -1 and the films section is opened.
     */
    public final void restoreSelection() {

        cachedCategories = MyApp.liveCategories;
        filterCategories();
        this.categoryIndex = this.settings.getLastCategory();
        // A saved index past the end falls back to 1, and a locked category then falls back to 0.
        if (this.categoryIndex > this.categories.size() - 1) {
            this.categoryIndex = 1;
        }
        if (CategoryStore.isCategoryLocked(this.settings, ((CategoryModel) this.categories.get(this.categoryIndex)).getId(), ((CategoryModel) this.categories.get(this.categoryIndex)).getName())) {
            this.categoryIndex = 0;
        }
        // Indexes from customGroupOffset on belong to the user's custom groups
        if (this.categoryIndex <= MyApp.customGroupOffset - 1 || this.categoryIndex >= this.settings.getCategoryGroups().size() + MyApp.customGroupOffset) {
            loadChannels("");
            // If the chosen category is empty, each category is tried in order and the first one
            // with channels is kept; if none has any, categoryIndex ends on the last category.
            if (this.channels.isEmpty()) {
                int i = 0;
                while (i < this.categories.size()) {
                    this.categoryIndex = i;
                    loadChannels("");
                    if (!this.channels.isEmpty()) {
                        break;
                    }
                    i++;
                }
            }
        } else if (!this.settings.getCategoryGroups().isEmpty()) {
            // A custom group's channels come from searching every category listed in that group
            // with an empty query.
            this.channels = ChannelRepository.getInstance(getContext()).searchInCategories("", this.settings.getGroupCategories((String) this.settings.getCategoryGroups().get(this.categoryIndex - MyApp.customGroupOffset)));
        }
        this.channelIndex = this.settings.getLastChannel();
        // A saved channel past the end falls back to row 0.
        if (!this.channels.isEmpty()) {
            if (this.channelIndex > this.channels.size() - 1) {
                this.channelIndex = 0;
            }
        } else {
            this.channelIndex = -1;
            mainActivity.selectSection("films", null);
            Toast.makeText(getContext(), this.labels.getNo_channels(), Toast.LENGTH_SHORT).show();
        }
        // Positions saved by onStop or onCreateView win over the persisted settings, each slot on
        // its own.
        if (!(this.selectedPositions[0] == -1 && this.selectedPositions[1] == -1)) {
            if (this.selectedPositions[0] != -1) {
                this.categoryIndex = this.selectedPositions[0];
            }
            if (this.selectedPositions[1] != -1) {
                this.channelIndex = this.selectedPositions[1];
            }
        }

    }

    /**
     * Probes the category at position 1 with an empty query and the saved live_order; if it holds
     * no channel, it shows a toast and switches to the films section.
     */
    public final void checkChannelsAvailable() {
        if (ChannelRepository.getInstance(getContext()).getChannels((CategoryModel) this.categories.get(1), "", this.settings.isM3u(),
                this.settings.preferences.getInt("live_order", 0), false).isEmpty()) {
            Toast.makeText(Realm.getApplicationContext(), this.labels.getNo_channels(), Toast.LENGTH_SHORT).show();
            mainActivity.selectSection("films", null);
        }
    }

    public final void filterCategories() {
        // Matches against the category search text in lowercase; the stream builds a new list, so
        // cachedCategories itself is not changed.
        this.categories = (List) cachedCategories.stream().filter(new SearchPredicate(this.categorySearch.getText().toString().toLowerCase(), 0)).collect(Collectors.toList());
    }

    @Override
    public final void bindText() {
        // labels is refreshed here; the favorite button shows the add text when no channel is
        // playing or the playing channel is not a favorite.
        WordModels models = AppSettings.getWords(getContext());
        this.labels = models;

        liveLabel.setText(models.getLive());
        this.epgButton.setText(this.labels.getEpg());
        this.categorySearch.setHint(this.labels.getStr_search_category());
        this.channelSearch.setHint(this.labels.getStr_search_channels());
        this.favoriteButton.setText((this.currentChannel == null || !currentChannel.is_favorite()) ? labels.getAdd_to_favorite() : this.labels.getRemove_favorites());
    }

    @Override
    public final void onStop() {
        super.onStop();
        // On API level 24 and above the player is released in onStop, and the rows are saved so a
        // new view reopens on them. Below that level this method only calls super.
        if (Util.SDK_INT > 23) {
            playerView.onPause();
            setFullscreen(false);
            releasePlayer();
            this.selectedPositions[0] = this.categoryIndex;
            this.selectedPositions[1] = this.channelIndex;
        }
    }

    @Override
    public final boolean isConsumingNavigation() {
        return fullscreen;
    }

    @Override
    public final boolean restoreFocus() {
        // Scrolls the grid named by focusedGrid to its saved row and focuses that row's view. It
        // returns true once the scroll happened, even when the row's holder is not laid out yet;
        // false means no grid or no saved row.
        int grid = this.focusedGrid;
        if (grid != -1) {
            int position = this.selectedPositions[grid];
            if (position != -1) {
                RecyclerView view;
                if (grid != 0) {
                    if (grid != 1) {
                        view = null;
                    } else {
                        view = channelGrid;
                    }
                } else {
                    view = categoryGrid;
                }
                if (view != null && view.getLayoutManager() != null) {
                    view.getLayoutManager().scrollToPosition(position);
                    RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        holder.itemView.requestFocus();
                        return true;
                    }
                    Log.d("FocusState",
                            FragmentTransactions.newBuilder("ViewHolder for position ", position, " not found in GridView ").append(this.focusedGrid).toString());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Entry 0 is shown as the current program with its progress, and entry 1 as the next. Start
     * times are parsed, shifted by MyApp.timeOffset milliseconds and formatted with the user's
     * time format; a 20:00 start with an offset of 3600000 shows 21:00.
     */
    public final void updateEpgInfo(List list) {
        if (list == null || list.size() <= 0) {
            this.epgTimeLabel.setText(this.labels.getNo_information());
            currentTitle.setText("");
            progressBar.setProgress(0);
            this.nextTime.setText("");
            nextTitle.setText(this.labels.getNo_information());
            return;
        }
        currentTitle.setText(AppConfig.formatText(((CatchUpEpg) list.get(0)).getTitle()));
        epgTimeLabel.setText(new SimpleDateFormat(AppSettings.getTimeFormat(getContext()), Locale.getDefault()).format(new Date(AppConfig.parseDate(((CatchUpEpg) list.get(0)).getStart()).getTime() + MyApp.timeOffset)));
        progressBar.setProgress(((CatchUpEpg) list.get(0)).getProgress());
        // With a single entry the next slot shows the no-information text.
        if (list.size() <= 1) {
            this.nextTime.setText("");
            nextTitle.setText(this.labels.getNo_information());
            return;
        }
        nextTitle.setText(AppConfig.formatText(((CatchUpEpg) list.get(1)).getTitle()));
        nextTime.setText(new SimpleDateFormat(AppSettings.getTimeFormat(getContext()), Locale.getDefault()).format(new Date(AppConfig.parseDate(((CatchUpEpg) list.get(1)).getStart()).getTime() + MyApp.timeOffset)));
    }

    /**
     * Switches between fullscreen video and the split layout: it hides or shows the activity's
     * menu views, the lists and search fields, and moves the four guidelines.
     */
    public final void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        AccountBadge.setPlayback(fullscreen);
        // mainActivity is looked up lazily. If the fragment has no activity but still has a
        // context, the app's launch intent is started with CLEAR_TOP and NEW_TASK and the process
        // exits.
        if (mainActivity == null) {
            if (getActivity() != null) {
                mainActivity = (MainActivity) getActivity();
            } else {
                Context context = getContext();
                if (context != null) {
                    Intent launchIntentForPackage = context.getPackageManager().
                            getLaunchIntentForPackage(context.getPackageName());
                    if (launchIntentForPackage != null) {
                        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launchIntentForPackage);
                        Runtime.getRuntime().exit(0);
                    }
                }
            }
        }
        if (mainActivity == null) {
            return;
        }
        // Any exception while toggling the activity's views is ignored, so the fragment's own
        // layout below still changes.
        try {
            if (fullscreen) {
                if (mainActivity.menuExpanded) {
                    mainActivity.toggleMenu();
                }
                mainActivity.menuRecycler.setVisibility(View.INVISIBLE);
                mainActivity.fullMenuRecycler.setVisibility(View.INVISIBLE);
                mainActivity.menuPanel.setVisibility(View.INVISIBLE);
                mainActivity.logoImage.setVisibility(View.INVISIBLE);
                mainActivity.clockPanel.setVisibility(View.INVISIBLE);
            } else {
                mainActivity.menuRecycler.setVisibility(View.VISIBLE);
                mainActivity.fullMenuRecycler.setVisibility(View.VISIBLE);
                mainActivity.menuPanel.setVisibility(View.VISIBLE);
                mainActivity.logoImage.setVisibility(View.VISIBLE);
                mainActivity.clockPanel.setVisibility(View.VISIBLE);
            }
        } catch (Exception unused) {
        }
        if (this.fullscreen) {
            this.favoriteButton.setVisibility(View.GONE);
            this.epgButton.setVisibility(View.GONE);
            this.channelGrid.setVisibility(View.GONE);
            this.categoryGrid.setVisibility(View.GONE);
            this.categorySearch.setVisibility(View.GONE);
            this.channelSearch.setVisibility(View.GONE);
            // Margins are zeroed in both modes.
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
                contentLayout.requestLayout();
            }

            // Entering fullscreen shows the info panel and restarts its countdown.
            if (infoPanel.getVisibility() == View.GONE) {
                infoPanel.setVisibility(View.VISIBLE);
            }

            handler.removeCallbacks(scheduledTask);

            scheduleAutoHide();
        } else {

            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
                contentLayout.requestLayout();
            }
            this.epgButton.setVisibility(View.VISIBLE);
            this.favoriteButton.setVisibility(View.VISIBLE);
            handler.removeCallbacks(scheduledTask);
            infoPanel.setVisibility(View.GONE);
            setControlsVisible(false);
            this.layoutMode = 2;
            this.channelGrid.setVisibility(View.VISIBLE);
            this.categoryGrid.setVisibility(View.VISIBLE);
            this.channelSearch.setVisibility(View.VISIBLE);
            this.categorySearch.setVisibility(View.VISIBLE);
            // The channel adapter marks the playing row again once the list is visible.
            this.channelAdapter.selectedPosition = this.channelIndex;
            this.channelAdapter.notifyDataSetChanged();
            this.channelGrid.requestFocus();
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.transitionLayout);
        // Fullscreen puts the list end at -0.23, left of the layout's start, and lets the player
        // fill the whole area. The split view gives the list up to 0.26 of the width and the
        // player the region from 0.5 across and from 0.1 to 0.60 down.
        if (fullscreen) {
            constraintSet.setGuidelinePercent(R.id.guideline_list_end, -0.23f);
            constraintSet.setGuidelinePercent(R.id.guideline_player_start, 0.0f);
            constraintSet.setGuidelinePercent(R.id.guideline_player_top, 0.0f);
            constraintSet.setGuidelinePercent(R.id.guideline_player_bottom, 1.0f);
        } else {
            constraintSet.setGuidelinePercent(R.id.guideline_list_end, 0.26f);
            constraintSet.setGuidelinePercent(R.id.guideline_player_start, 0.5f);
            constraintSet.setGuidelinePercent(R.id.guideline_player_top, 0.1f);
            constraintSet.setGuidelinePercent(R.id.guideline_player_bottom, 0.60f);
        }

        constraintSet.applyTo(this.transitionLayout);
    }

    /**
     * Replaces channels with the current category's rows that match query, ordered by the saved
     * live_order; categoryIndex has to point into categories.
     */
    public final void loadChannels(String query) {
        this.channels = ChannelRepository.getInstance(getContext()).getChannels((CategoryModel) categories.get(this.categoryIndex), query, this.settings.isM3u(), this.settings.preferences.getInt("live_order", 0), false);
    }


    /**
     * Uses the lowercased channel search text as the query.
     */
    public final void searchChannels() {
        loadChannels(this.channelSearch.getText().toString().toLowerCase());
    }

    public final void refreshProgramInfo() {
        // searchIndex is bounded by the total number of stored EPGChannel rows, not by the current
        // list. Moving past the last row clears the search text and stops the pending task.
        // Channel numbers start at 1, so the last row's number is the row count.
        if (this.searchIndex > ChannelRepository.getInstance(getContext()).realm.where(EPGChannel.class).findAll().size()) {
            this.searchResultLabel.setText("");
            this.searchText = "";
            this.searchIndex = 0;
            handler.removeCallbacks(this.programTask);
            return;
        }
        // Otherwise the search text is shown and the program task is restarted with programState
        // 2.
        this.searchResultLabel.setText(this.searchText);
        handler.removeCallbacks(this.programTask);
        this.programState = 2;
        this.programTask = new DispatchRunnable(4, (ChannelOverlayFragment) this);
        this.programTask.run();
    }

    /**
     * Finds where currentChannel lives and persists it as the last category and channel, without
     * starting playback. M3U sources match the category by name and keep the first hit, other
     * sources match by id and keep the last hit; an unmatched category gives 0 in both cases.
     */
    public final void selectCurrentChannel() {
        int categoryPosition;
        if (this.settings.isM3u()) {
            String category_name = this.currentChannel.getCategory_name();
            categoryPosition = 0;
            for (int i = 0; i < this.categories.size(); i++) {
                if (((CategoryModel) this.categories.get(i)).getName().equalsIgnoreCase(category_name)) {
                    categoryPosition = i;
                    break;
                }
            }
        } else {
            String category_id = this.currentChannel.getCategory_id();
            int index = 0;
            int lastMatch = 0;
            while (index < this.categories.size()) {
                if (((CategoryModel) this.categories.get(index)).getId().equalsIgnoreCase(category_id)) {
                    lastMatch = index;
                }
                index++;
            }
            categoryPosition = lastMatch;
        }
        this.categoryIndex = categoryPosition;
        // Reloads channels for the found category, still filtered by the channel search text, then
        // matches the channel by name ignoring case; a name that is not found saves row 0.
        searchChannels();
        int channelPosition = 0;
        while (true) {
            if (channelPosition >= this.channels.size()) {
                channelPosition = 0;
                break;
            } else if (this.currentChannel.getName().equalsIgnoreCase(((EPGChannel) this.channels.get(channelPosition)).getName())) {
                break;
            } else {
                channelPosition++;
            }
        }
        settings.setLastCategory(categoryPosition);
        settings.setLastChannel(channelPosition);
    }

    /**
     * Main step for every channel change: it persists the selection, resets and reloads the guide,
     * refreshes the name label and the favorite and lock icons, builds the stream address and
     * starts playback. A null channel does nothing.
     */
    public final void playChannel(EPGChannel channel) {
        if (channel != null) {
            this.settings.setLastCategory(this.categoryIndex);
            this.settings.setLastChannel(this.channelIndex);
            this.currentChannel = channel;
            this.streamId = this.currentChannel.getStream_id();
            // The version is bumped before any new guide request, which marks replies for the
            // previous channel as stale.
            this.atvEpgVersion++;
            this.programList = null;
            updateEpg(null);
            this.channelName = this.currentChannel.getName();
            updateChannelNameLabel();
            if (this.handler != null) {
                if (!this.settings.isM3u()) {
                    EpgLoadTask task = this.epgLoadTask;
                    if (task != null) {
                        this.handler.removeCallbacks(task);
                    }
                    this.loadEpg(this.streamId);
                } else {
                    updateEpg(null);
                }
            }
            updateFavoriteButton(this.currentChannel.is_favorite());
            updateLockIcon(channel.is_locked());
            // M3U channels carry their own URL; other sources build
            // serverUrl/live/username/password/streamId.format, so stream 42 in ts format ends in
            // /42.ts.
            if (this.settings.isM3u()) {
                this.url = this.currentChannel.getUrl();
            } else {
                this.url = this.settings.getServerUrl() + "/live/" + this.settings.getUsername() + "/" + this.settings.getPassword() + "/" + this.streamId + "." + this.settings.getLiveStreamFormat();
            }
            // The URL carries the account credentials, so only the stream id is logged
            Log.e("contentUrl", "stream " + this.streamId);
            // The lock icon is forced on for special and locked categories; otherwise the
            // repository checks the channel by name and answers through ChannelUpdateListener.
            if (CategoryStore.specialCategoryIds.contains(((CategoryModel) this.categories.get(this.categoryIndex)).getId()) || CategoryStore.isCategoryLocked(this.settings, this.currentChannel.getCategory_id(), this.currentChannel.getCategory_name())) {
                updateLockIcon(true);
            } else {
                ChannelRepository.getInstance(getContext()).checkChannel(this.currentChannel.getName(), true, new ChannelUpdateListener(this));
            }
            // Row 1 of the category list is redrawn after each channel change.
            this.categoryAdapter.notifyItemChanged(1);
            startPlayback(this.url);
        }
    }

    public final void updateChannelNameLabel() {
        this.channelNameLabel.setText(this.channelName);
        // Selecting the TextView is what lets a marquee-ellipsized label scroll.
        this.channelNameLabel.setSelected(true);
    }

    public final void updateLockIcon(boolean locked) {
        if (locked) {
            this.lockButton.setImageResource(2131231047);
        } else {
            this.lockButton.setImageResource(2131231046);
        }
    }

    /**
     * Keeps the button text, the list icon and the button icon tint in step with one favorite
     * flag.
     */
    public final void updateFavoriteButton(boolean isFavorite) {
        if (isFavorite) {
            this.favoriteButton.setText(this.labels.getRemove_favorites());
            this.favoriteIcon.setImageResource(2131231011);
            this.favoriteButtonIcon.setColorFilter(getResources().getColor(R.color.favorite_on_tint));
        } else {
            this.favoriteButton.setText(this.labels.getAdd_to_favorite());
            this.favoriteIcon.setImageResource(2131231010);
            this.favoriteButtonIcon.setColorFilter(getResources().getColor(R.color.favorite_off_tint));
        }
    }

    /**
     * Starts a guide load for streamId through a new EpgLoadTask in mode 10 and runs it at once;
     * callers remove the previous epgLoadTask from the handler first.
     */
    public final void loadEpg(String streamId) {
        this.epgLoadState = 1;
        this.epgLoadTask = new EpgLoadTask(this, 10, streamId);
        this.epgLoadTask.run();
    }

    /**
     * Null or empty input installs a fresh empty list, so the adapter never holds null and the
     * info labels show the no-information text.
     */
    public final void updateEpg(List list) {
        if (list == null || list.isEmpty()) {
            this.epgAdapter.items = new ArrayList<>();
            this.epgAdapter.notifyDataSetChanged();
            updateEpgInfo(new ArrayList<>());
            return;
        }
        this.epgAdapter.items = list;
        this.epgAdapter.notifyDataSetChanged();
        updateEpgInfo(list);
    }

    /**
     * Always shows currentChannel's number and name and loads its logo with Glide; a missing or
     * empty logo URL and a failed load both end in the placeholder.
     */
    public final void updateChannelInfo(int position) {
        if (currentChannel != null) {
            EPGChannel channel = this.currentChannel;
            if (channelTitle != null) {
                channelTitle.setText(channel.getNum() + " " + channel.getName());
                String logoUrl = channel.getStream_icon();
                if (logoUrl != null && !logoUrl.isEmpty()) {
                    Glide.with(this)
                            .load(logoUrl)
                            .error(R.drawable.channel_logo_placeholder)
                            .into(channelLogo);
                    return;
                }
                Glide.with(this)
                        .load(R.drawable.channel_logo_placeholder)
                        .error(R.drawable.channel_logo_placeholder)
                        .into(channelLogo);
            }
        }
    }

    /**
     * Type 1 is the audio track type; entry 0 is the Default row, so more than one entry means at
     * least one real audio track.
     */
    public final void showAudioTracks() {
        ArrayList groups = buildTrackList(1);
        if (groups.size() > 1) {
            showTrackPicker(groups, false);
        } else {
            Toast.makeText(Realm.getApplicationContext(), this.labels.getNo_audio(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Type 3 is the text track type, with the same Default-row rule as audio.
     */
    public final void showSubtitleTracks() {
        ArrayList trackList = buildTrackList(3);
        if (trackList.size() > 1) {
            showTrackPicker(trackList, true);
            return;
        }
        Context context = Realm.getApplicationContext();
        FragmentTransactions.showNoSubtitlesToast(this.labels, context, Toast.LENGTH_LONG);
    }

    /**
     * Turns the track list into labels for TrackSelectFragment and preselects the saved row. A
     * picker already tagged fragment_subtitle goes to removeExisting instead of opening a second
     * one, for audio and subtitles alike.
     */
    public final void showTrackPicker(ArrayList trackList, boolean isSubtitle) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = FragmentTransactions.beginForFragment(fragmentManager, fragmentManager);
        Fragment existingDialog = fragmentManager.findFragmentByTag("fragment_subtitle");
        if (existingDialog != null) {
            DialogTransitions.removeExisting(transaction, existingDialog, null, false);
            return;
        }
        ArrayList trackInfoList = AppConfig.buildTrackLabels(trackList);
        int selectedIndex = isSubtitle ? this.selectedSubtitle : this.selectedAudio;

        TrackSelectionCallback callback = new TrackSelectionCallback(this, isSubtitle, trackList, 0);
        DialogFragment trackDialog = TrackSelectFragment.newInstance(getContext(), trackInfoList, selectedIndex, isSubtitle, callback);
        trackDialog.show(fragmentManager, "fragment_subtitle");
    }

    /**
     * Lists every track of the given type across all groups of the current tracks, after a Default
     * entry at index 0; two audio groups with one track each give three entries. Each entry keeps
     * the language code, its display name and the format label, which applyTrackSelection matches
     * against.
     */
    public final ArrayList buildTrackList(int trackType) {
        Tracks tracks = this.player.getCurrentTracks();
        ArrayList arrayList = new ArrayList();
        arrayList.add(new TrackInfoObj("default", "Default", "Default"));
        Iterator it = tracks.getGroups().listIterator(0);
        while (it.hasNext()) {
            Tracks.Group group = (Tracks.Group) it.next();

            if (group.getType() == trackType) {
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    Format trackInfo = group.getTrackFormat(trackIndex);
                    String language = trackInfo.language;
                    arrayList.add(new TrackInfoObj(language, AppConfig.getLanguageName(language), trackInfo.label));
                }
            }
        }
        return arrayList;
    }

    /**
     * A null choice means Default: subtitles are switched off, and other types lose their
     * overrides and return to automatic selection.
     */
    public final void applyTrackSelection(TrackInfoObj trackInfo, int trackType) {
        if (trackInfo == null) {
            if (trackType == 3) {
                this.player.setTrackSelectionParameters(this.player.getTrackSelectionParameters().buildUpon().setTrackTypeDisabled(trackType, true).build());
                return;
            } else {
                this.player.setTrackSelectionParameters(this.player.getTrackSelectionParameters().buildUpon().clearOverridesOfType(trackType).build());
                return;
            }
        }
        Tracks currentTracks = this.player.getCurrentTracks();
        TrackSelectionParameters.Builder buildUpon = this.player.getTrackSelectionParameters().buildUpon();
        // Picking a real subtitle turns subtitles back on, both in settings and in the player
        // parameters.
        if (trackType == 3 && !this.settings.isSubtitleEnabled()) {
            this.settings.setSubtitleEnabled(true);
            buildUpon.setTrackTypeDisabled(3, false);
        }
        // A track matches when its language equals the code exactly and its label matches ignoring
        // case; tracks with a null language or label never match. The break leaves only the inner
        // loop, and setOverrideForType replaces the override for that type, so a match in a later
        // group wins. Without any match the parameters are applied with only the subtitle change.
        Iterator it = currentTracks.getGroups().listIterator(0);
        while (it.hasNext()) {
            Tracks.Group group = (Tracks.Group) it.next();
            if (group.getType() == trackType) {
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    Format format = group.getTrackFormat(trackIndex);
                    if (format.language != null && format.language.equals(trackInfo.getLangCode())) {
                        String label = format.label;
                        if (label != null && label.equalsIgnoreCase(trackInfo.getLabel())) {
                            buildUpon.setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), trackIndex));
                            break;
                        }
                    }
                }
            }
        }
        this.player.setTrackSelectionParameters(buildUpon.build());
    }

    /**
     * Plays streamUrl, reusing the existing player or building a configured one first.
     */
    public final void startPlayback(String streamUrl) {
            if (player != null) {
            }
            if (loadingImage.getVisibility() == View.VISIBLE) {
                loadingImage.setVisibility(View.GONE);
            }
            // The MIME type is inferred from the URL: a path ending in .m3u8 maps to HLS and .mpd
            // to DASH, while endings such as .ts give null and leave format detection to the media
            // source.
            String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(streamUrl)));
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(Uri.parse(streamUrl))
                    .setMediaMetadata(new MediaMetadata.Builder().setTitle("title").build())
                    .setMimeType(mimeType)
                    .build();

        if (player != null) {
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();
        } else {
            // A new player starts with text tracks disabled; applyTrackSelection turns them on
            // when a subtitle is picked.
            TrackSelectionParameters parameters = new TrackSelectionParameters.Builder(getContext())
                    .setTrackTypeDisabled(3, true).build();

            ExoPlayer.Builder builder = new ExoPlayer.Builder(getContext());
            // Stream requests and DRM license requests both use the user agent from settings.
            DataSource.Factory dataSourceFactory = PlayerFactories.createDataSourceFactory(getContext(), this.settings.getUserAgent());
            DefaultDrmSessionManagerProvider drmProvider = new DefaultDrmSessionManagerProvider();
            drmProvider.setDrmHttpDataSourceFactory(PlayerFactories.createDrmHttpFactory(getContext(), this.settings.getUserAgent()));
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(getContext());
            mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
            mediaSourceFactory.setDrmSessionManagerProvider(drmProvider);
            builder.setMediaSourceFactory(mediaSourceFactory)
                    .setRenderersFactory(PlayerFactories.createRenderersFactory(getContext(), true));
            // Runs before build(), since an ExoPlayer.Builder's settings only take effect when the
            // player is built.
            LivePlaybackTuning.configure(builder);
            player = builder.build();

            player.setTrackSelectionParameters(parameters);
            player.addAnalyticsListener(new PlaybackAnalyticsListener(this));
            player.addListener(new PlayerEventListener(this));
            // Passing true makes the player handle audio focus itself.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            player.setPlayWhenReady(true);
            PlayerView playerView = this.playerView;
            ExoPlayer player = this.player;
            LivePlaybackTuning.keepFrame(playerView);
            this.playerView.setPlayer(player);
            this.player.setMediaItem(mediaItem);
            this.player.prepare();
            this.player.play();
        }
    }

    /**
     * Stops playback before leaving. In the resume_id category the playing channel's real category
     * and row are persisted first, so the live screen reopens there.
     */
    public final void openFilms() {
        releasePlayer();
        if (((CategoryModel) this.categories.get(this.categoryIndex)).getId().equalsIgnoreCase("resume_id") && this.currentChannel != null) {
            selectCurrentChannel();
        }
        mainActivity.selectSection("films", null);
    }

    /**
     * Same as openFilms, but switches to the series section.
     */
    public final void openSeries() {
        releasePlayer();
        if (((CategoryModel) this.categories.get(this.categoryIndex)).getId().equalsIgnoreCase("resume_id") && this.currentChannel != null) {
            selectCurrentChannel();
        }
        mainActivity.selectSection("series", null);
    }

    /**
     * Requests the guide for streamId from the server with the account credentials; the callback
     * is stamped with the stream and the atvEpgVersion current at this moment. If building or
     * enqueuing the call throws, the guide is cleared.
     */
    public final void loadAtvEpg(String streamId) {
        try {
            Call call = ApiClientFactory.create(this.settings.getServerUrl()).getEpg(this.settings.getUsername(), this.settings.getPassword(), streamId);
            VariantHolder callback = new VariantHolder(12, this);
            callback.atvEpgStream = streamId;
            callback.atvEpgVersion = this.atvEpgVersion;
            call.enqueue(callback);

        } catch (Exception e) {
            updateEpg(null);
        }
    }

    /**
     * M3U sources have no guide and only get a toast. Otherwise a CatchUpFragment for the playing
     * channel's name replaces catch_up_container and is added to the back stack, so Back returns
     * here, and mainActivity.leftNavAllowed is cleared.
     */
    public final void showEpg() {
        if (this.settings.isM3u()) {
            Toast.makeText(getContext(), this.labels.getNo_epg_avaliable(), Toast.LENGTH_SHORT)
                    .show();
        } else if (this.currentChannel != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = FragmentTransactions.beginForFragment(fragmentManager, fragmentManager);
            String channelName = this.currentChannel.getName();
            CatchUpFragment catchUpFragment = new CatchUpFragment();
            Bundle args = new Bundle();
            args.putString("tag", "epg");
            args.putString("name", channelName);
            catchUpFragment.setArguments(args);
            transaction.replace(R.id.catch_up_container, catchUpFragment, null);
            transaction.addToBackStack(null);
            transaction.commit();
            mainActivity.leftNavAllowed = false;
        }
    }

    /**
     * Flips the channel's favorite flag in an async Realm transaction keyed by channel name, based
     * on the flag as read now; ChannelFlagCallback gets the row. Nothing happens for a null
     * channel or inside a special category.
     */
    public final void toggleFavorite(EPGChannel channel, int position) {
        if (channel != null && !CategoryStore.specialCategoryIds.contains(((CategoryModel) categories.get(categoryIndex)).getId())) {
            ChannelRepository repository = ChannelRepository.getInstance(getContext());
            String channelName = channel.getName();
            boolean newFavoriteState = !channel.is_favorite();

            ChannelFlagCallback callback = new ChannelFlagCallback(this, position, 0);
            ChannelFlagUpdate update = new ChannelFlagUpdate(channelName, newFavoriteState, 3);
            UpdateCallbackWrapper wrapper = new UpdateCallbackWrapper(callback);

            repository.realm.executeTransactionAsync(update, wrapper);
        }
    }

    /**
     * Same flow as toggleFavorite, applied to the lock flag.
     */
    public final void toggleLock(EPGChannel channel, int position) {
        if (channel != null && !CategoryStore.specialCategoryIds.contains(((CategoryModel) categories.get(categoryIndex)).getId())) {
            ChannelRepository repository = ChannelRepository.getInstance(getContext());
            String channelName = channel.getName();
            boolean newLockState = !channel.is_locked();

            ChannelFlagCallback callback = new ChannelFlagCallback(this, position, 1);
            ChannelFlagUpdate update = new ChannelFlagUpdate(channelName, newLockState, 1);
            UpdateCallbackWrapper wrapper = new UpdateCallbackWrapper(callback);

            repository.realm.executeTransactionAsync(update, wrapper);
        }
    }

    /**
     * Opens the channel search dialog for the current category, or hands an open one to
     * removeExisting. The dialog's favoritesOnly field receives the M3U flag, and its selections
     * come back through ChannelUpdateListener.
     */
    public final void openSearch() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = FragmentTransactions.beginForFragment(fragmentManager, fragmentManager);
        Fragment existingSearch = fragmentManager.findFragmentByTag("fragment_search");
        if (existingSearch != null) {
            DialogTransitions.removeExisting(transaction, existingSearch, null, false);
        } else {
            Context context = getContext();
            CategoryModel currentCategory = (CategoryModel) categories.get(categoryIndex);
            int focusPosition = categoryIndex;
            boolean isM3u = settings.isM3u();

            ChannelSearchFragment searchFragment = new ChannelSearchFragment();
            searchFragment.context = context;
            searchFragment.category = currentCategory;
            searchFragment.favoritesOnly = isM3u;
            searchFragment.focusIndex = focusPosition;
            searchFragment.selectListener = new ChannelUpdateListener(this);

            searchFragment.show(fragmentManager, "fragment_search");
        }
    }

    /**
     * Returns early when no player exists, so onStop, onDestroyView and the section switches can
     * each call it in any order. The view is detached after release so it no longer references the
     * released player.
     */
    public final void releasePlayer() {
        if (this.player == null) {
            return;
        }
        this.player.stop();
        this.player.release();
        this.player = null;
        this.playerView.setPlayer(null);
    }

}
