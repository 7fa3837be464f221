/*
 * Shows catch-up listings for one channel: a horizontal list fed through ChannelListAdapter and a
 * three-wide grid of programme entries, plus details of the selected entry. onCreate looks the
 * channel up by name. onCreateView wires both adapters to CatchUpSelectionListener instances, type
 * 0 for the list and 1 for the grid, and starts an asynchronous catch-up EPG request. The
 * listeners write selection state back into this fragment's public index fields. handleKeyEvent,
 * restoreFocus and updateEpgDetails then read those fields to route D-pad keys, restore focus and
 * fill the detail panel.
 */
package app.catchup;

import app.channels.TitleMarqueeStarter;
import app.dialogs.ClickHandler2;
import app.media.FragmentTransactions;
import app.media.VariantHolder;

import com.bumptech.glide.Glide;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmQuery;

import obnefen.fourk.R;
import obnefen.fourk.models.CatchUpEpg;
import obnefen.fourk.models.EPGChannel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.lists.ChannelListAdapter;


import app.adapters.EpgAdapter2;

import base.BaseVodFragment;

import app.data.AppSettings;
import app.data.ChannelRepository;

import api.ApiClientFactory;

import app.config.AppConfig;

import bindings.FragmentChannelCatchUpBinding;

public class CatchUpFragment extends BaseVodFragment {
    public FragmentChannelCatchUpBinding binding;
    public EPGChannel channel;
    public List epgEvents, emptyList;
    public EpgAdapter2 epgAdapter;
    public ChannelListAdapter channelAdapter;
    public Handler handler;
    public TitleMarqueeStarter refreshRunnable;
    /**
     * Last recorded position per list: index 0 for the channel list, 1 for the EPG grid, -1 when
     * nothing was recorded. focusedList says which of the two restoreFocus uses, and is -1 for
     * neither.
     */
    public final int[] selectedPositions = new int[]{-1, -1};
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy"), dayFormat = new SimpleDateFormat("EEEE");
    /**
     * selectedEpgIndex drives both the key routing and updateEpgDetails, which reads epgEvents at
     * it, so it must be a valid index before details are shown.
     */
    public int selectedChannelIndex = -1, selectedEpgIndex = -1, focusedList = -1;
    public ArrayList pendingEvents = null;

    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are handled; the matching key-up returns false so it is not
        // consumed.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int keyCode = keyEvent.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getParentFragmentManager().popBackStack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Swallow left presses at the first column of either list.
            if ((this.selectedChannelIndex == 0 && binding.catchupList.hasFocus()) || this.selectedEpgIndex % 3 == 0 && binding.epgGrid.hasFocus()) {
                // With three columns, EPG index 6 gives 6 % 3 == 0 and the press is consumed,
                // while index 7 falls through and lets the grid move left.
                return true;
            }
            return false;
        } else if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
            return false;
        } else if (binding.epgGrid.hasFocus() && this.selectedEpgIndex < 3) {
            binding.catchupList.requestFocus();
            binding.catchupList.setSelectedPosition(this.selectedChannelIndex);
            return true;
        } else if (binding.catchupList.hasFocus()) {
            return true;
        } else {
            return false;
        }
    }

    // Scrolls to and focuses the saved position of the list that last had focus.
    @Override
    public final boolean restoreFocus() {
        RecyclerView view;
        if (this.focusedList == -1) {
            return false;
        }
        // Saved position of the focused list; -1 means that list has not recorded one yet.
        int i2 = this.selectedPositions[this.focusedList];
        if (i2 == -1) {
            return false;
        }
        int i3 = this.focusedList;
        if (i3 != 0) {
            if (i3 != 1) {
                view = null;
            } else {
                view = binding.epgGrid;
            }
        } else {
            view = binding.catchupList;
        }
        if (view == null || view.getLayoutManager() == null) {
            return false;
        }
        // Scrolls first so the row can be laid out. If its holder is not bound yet, the method
        // only logs and still returns true.
        view.getLayoutManager().scrollToPosition(i2);
        RecyclerView.ViewHolder viewHolder = view.findViewHolderForAdapterPosition(i2);
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
            return true;
        }
        Log.d("FocusState",
                FragmentTransactions.newBuilder("ViewHolder for position ", i2, " not found in GridView ").append(this.focusedList).toString());
        return true;
    }

    @Override
    public final void bindText() {
        super.labels = AppSettings.getWords(getContext());
    }

    public final void updateEpgDetails() {
        if (getContext() == null) {
            return;
        }
        // Throws if selectedEpgIndex is outside epgEvents, so callers set both before calling.
        CatchUpEpg epg = (CatchUpEpg) this.epgEvents.get(this.selectedEpgIndex);
        binding.titleText.setText(AppConfig.formatText(epg.getTitle()));
        binding.infoLayout.setVisibility(View.VISIBLE);
        // Timestamps are in seconds and are multiplied by 1000 for the millisecond formatter, e.g.
        // 1700000000 becomes 1700000000000.
        binding.startTimeText.setText(AppConfig.formatTime(epg.getStart_timestamp() * 1000L, getContext()));
        binding.endTimeText.setText(AppConfig.formatTime(epg.getStop_timestamp() * 1000L, getContext()));
        binding.durationLayout.setVisibility(View.VISIBLE);
        binding.durationText.setText(epg.getReadableDuration());
        binding.descriptionText.setText(AppConfig.formatText(epg.getDescription()));
        Handler handler2 = this.handler;
        // Removing before posting keeps at most one pending copy of the runnable when selection
        // changes quickly. Both fields stay null until onCreateView has run.
        if (!(handler2 == null || this.refreshRunnable == null)) {
            handler2.removeCallbacks(this.refreshRunnable);
            this.handler.post((Runnable) this.refreshRunnable);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            super.tag = getArguments().getString("tag");
            ChannelRepository repository = ChannelRepository.getInstance(getContext());
            String name = getArguments().getString("name");
            // Leaves channel null when there are no arguments or no row matches the name, yet
            // onCreateView dereferences it without a check.
            RealmQuery query = repository.realm.where(EPGChannel.class);
            query.equalTo("name", name);
            this.channel = (EPGChannel) query.findFirst();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.binding = FragmentChannelCatchUpBinding.inflate(layoutInflater, viewGroup, false);
        // TV layouts use the grid views' own row and column settings. Other devices get horizontal
        // layout managers, with the EPG grid given 3 spans.
        if (AppSettings.isTv(getContext())) {
            this.binding.catchupList.setNumRows(1);
            this.binding.catchupList.setLoop(false);
            this.binding.catchupList.setPreserveFocusAfterLayout(true);
            this.binding.epgGrid.setNumColumns(3);
            this.binding.epgGrid.setLoop(false);
            this.binding.epgGrid.setPreserveFocusAfterLayout(true);
        } else {
            this.binding.catchupList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            this.binding.epgGrid.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.HORIZONTAL, false));
        }
        bindText();
        this.binding.actionButton.setOnClickListener(new ClickHandler2(8, this));
        this.binding.channelNameText.setText(this.channel.getName());
        Glide.with(this).load(this.channel.getStream_icon()).placeholder(R.drawable.catch_up_logo_placeholder).error(R.drawable.catch_up_logo_placeholder).into(this.binding.channelIcon);
        this.channelAdapter = new ChannelListAdapter(getContext(), new ArrayList(), new CatchUpSelectionListener(this, 0));
        this.binding.catchupList.setAdapter(this.channelAdapter);
        // A stored time_format of 0 passes true to the adapter; any other value passes false.
        this.epgAdapter = new EpgAdapter2(getContext(), super.settings.preferences.getInt("time_format", 0) == 0, new ArrayList(), new CatchUpSelectionListener(this, 1));
        this.binding.epgGrid.setAdapter(this.epgAdapter);
        // Copies the current indexes, which are -1 on first creation, and marks the grid as
        // focused, so restoreFocus returns false until a listener records a position.
        this.selectedPositions[0] = this.selectedChannelIndex;
        this.selectedPositions[1] = this.selectedEpgIndex;
        this.focusedList = 1;
        // The flipper is advanced before the request. If building or enqueueing the request throws
        // synchronously, a toast from the localized labels is shown and the flipper steps back.
        // Otherwise the enqueued callback handles the response.
        this.binding.epgFlipper.showNext();
        try {
            ApiClientFactory.create(super.settings.getServerUrl()).getCatchupEpg(super.settings.getUsername(), super.settings.getPassword(), this.channel.getStream_id()).enqueue(new VariantHolder(16, this));
        } catch (Exception unused) {
            Toast.makeText(getContext(), super.labels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            this.binding.epgFlipper.showPrevious();
            this.emptyList = new ArrayList();
        }
        // The handler and runnable are created only after the request starts, which is why
        // updateEpgDetails and onDestroyView check both for null.
        this.handler = new Handler(Looper.getMainLooper());
        this.refreshRunnable = new TitleMarqueeStarter(4, this);
        return this.binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Handler handler2 = this.handler;
        if (handler2 != null && this.refreshRunnable != null) {
            // Stops a pending refresh from running after the view is gone.
            handler2.removeCallbacks(this.refreshRunnable);
        }
    }

}
