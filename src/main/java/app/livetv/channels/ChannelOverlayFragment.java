/*
 * Runs a live TV channel screen that has two modes. In browse mode there are category and channel
 * grids with EPG and favorite buttons; in fullscreen mode an info panel of overlay controls sits
 * over the player. handleKeyEvent routes each key-down event in turn: to a catch-up child fragment
 * if one is attached, then to TvControls while fullscreen, then to its own key switch. That switch
 * moves focus between grids, search fields and buttons, changes channel, toggles favorites or
 * builds a typed channel number from digit keys. initViews must run before any key or click
 * arrives, because it fills the inherited view fields and the ones declared here and registers
 * this fragment as click and focus listener on the overlay buttons. Inherited state such as
 * fullscreen, layoutMode, channelPosition, channelIndex, categoryIndex and searchText is read and
 * changed across all the handlers.
 */
package app.livetv.channels;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.zalnevio.status.TvControls;

import obnefen.fourk.R;
import obnefen.fourk.models.EPGChannel;

import base.BaseVodFragment;
import app.base.CategoryStore;
import databinding.ChannelBinding;
import overlay.OverlayState;

public class ChannelOverlayFragment extends LiveChannelBaseFragment<ChannelBinding> implements View.OnFocusChangeListener {

    /**
     * Text labels inside infoPanel. They stay null until initViews finds them by id and gives them
     * their text from labels.
     */
    public TextView lockLabel;
    public TextView epgLabel;
    public TextView moviesLabel;
    public TextView seriesLabel;
    public TextView favoriteLabel;
    public TextView searchLabel;
    public TextView subtitleLabel;

    public TextView nextChannelLabel;

    public TextView previousChannelLabel;

    public TextView audioTrackLabel;

    /**
     * Two panels of the info overlay. setControlsVisible keeps exactly one of them visible at a
     * time.
     */
    public ConstraintLayout primaryPanel;
    public ConstraintLayout secondaryPanel;

    /**
     * Overlay buttons found in initViews. Each one reports clicks and focus changes back to this
     * fragment.
     */
    public ImageButton closeButton;

    public ImageButton previousChannelButton;

    public ImageButton nextChannelButton;
    public ImageButton hideButton;
    public ImageButton panelEpgButton;
    public ImageButton searchButton;

    /**
     * Makes both search inputs focusable and clickable. The DPAD_UP handler calls this just before
     * requestFocus on a search input, because requestFocus returns false for a view that cannot
     * take focus. Nothing in this class turns these flags off again.
     */
    public final void enableFocusableViews() {
        this.categorySearch.setFocusable(true);
        this.categorySearch.setFocusableInTouchMode(true);
        this.categorySearch.setClickable(true);

        this.channelSearch.setFocusable(true);
        this.channelSearch.setFocusableInTouchMode(true);
        this.channelSearch.setClickable(true);
    }

    /**
     * Returns true when the key is consumed and false to let the host handle it. Only ACTION_DOWN
     * events are processed; every key-up event falls through to the final return false.
     */
    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        // 0 is KeyEvent.ACTION_DOWN, so each press is handled once and the matching release is
        // ignored.
        if (keyEvent.getAction() == 0) {
            // While a child fragment is attached in the catch-up container, it owns the keys and
            // the rest of this method never runs.
            if(getChildFragmentManager().findFragmentById(R.id.catch_up_container) != null && ((BaseVodFragment) getChildFragmentManager().findFragmentById(R.id.catch_up_container)).isAdded()){

                // 4 is KEYCODE_BACK. Back closes the child by popping the child back stack instead
                // of being passed down to it.
                if (keyEvent.getKeyCode() == 4){
                    getChildFragmentManager().popBackStack();
                    return true;
                }

                // Every other key goes to the child, and its result is returned unchanged.
                return  ((BaseVodFragment) getChildFragmentManager().findFragmentById(R.id.catch_up_container)).handleKeyEvent(keyEvent);

            }

            // we first check if we can handle the key
            if(this.fullscreen) {
            // In fullscreen, TvControls gets the first chance at the key against infoPanel. A true
            // result means the key is consumed and the switch below is skipped.
            if (TvControls.handle(this.infoPanel, keyEvent)) {
                    return true;
            }}


            switch (keyEvent.getKeyCode()) {
                // Back unwinds one step per press, in this order: hide a visible info panel, then
                // leave fullscreen, then return the grid to channelIndex. When none of these
                // applies it returns false so the host can handle back.
                case KeyEvent.KEYCODE_BACK:
                    if (this.infoPanel.getVisibility() == View.VISIBLE) { // then hide controls
                        this.infoPanel.setVisibility(View.GONE);
                        this.setControlsVisible(false);
                        this.layoutMode = 2;
                        return true;
                    }  else if (this.fullscreen) {
                        this.setFullscreen(false);
                        return true;
                    } else if (channelPosition != channelIndex) {
                        channelGrid.setSelectedPosition(channelIndex);
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // In browse mode, right moves focus one column at a time, from the category
                    // grid to the channel grid to the EPG button.
                    if (!this.fullscreen) {

                        if (this.categoryGrid.hasFocus()) {
                            this.channelGrid.requestFocus();
                            return true;
                        }else   if (this.channelGrid.hasFocus()) {
                            // The EPG and favorite buttons are made focusable only here, so that
                            // requestFocus can succeed. The DPAD_LEFT branch turns them off again,
                            // which keeps them out of ordinary focus search.
                            this.epgButton.setFocusable(true);
                            this.favoriteButton.setFocusable(true);
                            return this.epgButton.requestFocus();
                        }
                    } else {
                        // In fullscreen with layoutMode 2, right changes channel.
                        if (this.layoutMode == 2) {
                            selectNextChannel();
                            return true;
                        }else   if (searchButton.hasFocus()) {
                            return true;
                        }
                    }
                    return false;
                // Left mirrors right: EPG button to channel grid to category grid in browse mode,
                // and previous channel in fullscreen with layoutMode 2.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!this.fullscreen) {
                        if (this.channelGrid.hasFocus()) {
                            this.categoryGrid.requestFocus();
                            return true;
                        }else  if (this.epgButton.hasFocus()) {
                            // Clearing focusable on the EPG and favorite buttons makes later left
                            // and right moves skip them until right re-enables them.
                            this.epgButton.setFocusable(false);
                            this.favoriteButton.setFocusable(false);
                            return this.channelGrid.requestFocus();
                        }
                    } else {
                        if (this.layoutMode == 2) {
                            selectPreviousChannel();
                            return true;
                        }else  if (closeButton.hasFocus()) {
                            return true;
                        }
                    }
                    return false;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (this.fullscreen) {
                        // The first down press in fullscreen only brings up a hidden info panel
                        // and restarts its auto-hide timer.
                        if (this.infoPanel.getVisibility() == View.GONE){
                            this.infoPanel.setVisibility(View.VISIBLE);
                            // removeCallbacks drops any pending scheduledTask before a new one is
                            // scheduled, so an earlier hide cannot fire early.
                            this.handler.removeCallbacks(this.scheduledTask);
                            this.scheduleAutoHide();
                            return true;
                        }
                        // Once the panel is showing, the next mode depends on what
                        // OverlayState.ordinal returns for layoutMode: 0 sets mode 2, 1 sets mode
                        // 3 and shows the primary panel, and 2 is consumed with no change.
                        switch (OverlayState.ordinal(this.layoutMode)) {
                            case 0:
                                this.layoutMode = 2;
                                return true;
                            case 1:
                                this.layoutMode = 3;
                                this.setControlsVisible(true);
                                return true;
                            case 2:
                                return true;
                        }
                        return false;
                    } else {
                        // When the EPG or favorite button has focus, down is swallowed so focus
                        // stays on that column.
                        if (!epgButton.hasFocus() && !favoriteButton.hasFocus()) {
                            // Down from a search input returns focus to its grid and restores the
                            // grid's remembered selection, categoryIndex or channelPosition.
                            if (this.categorySearch.hasFocus()) {
                                this.categoryGrid.requestFocus();
                                this.categoryGrid.setSelectedPosition(this.categoryIndex);
                                return true;
                            }else   if (this.channelSearch.hasFocus()) {
                                this.channelGrid.requestFocus();
                                this.channelGrid.setSelectedPosition(this.channelPosition);
                                return true;
                            }
                        } else {
                            return true;
                        }
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (this.fullscreen) {
                        // In fullscreen, up hides the info panel for ordinal 0 or 1. For ordinal 2
                        // it sets layoutMode to 2 and switches to the secondary panel.
                        switch (OverlayState.ordinal(this.layoutMode)) {
                            case 0:
                            case 1:
                                this.infoPanel.setVisibility(View.GONE);
                                return true;
                            case 2:
                                this.layoutMode = 2;
                                this.setControlsVisible(false);
                                return true;
                        }
                        return false;
                    } else {

                        if (!epgButton.hasFocus() && !favoriteButton.hasFocus()) {
                            // Up leaves a grid only from its first row, where selectedPositions[0]
                            // (categories) or selectedPositions[1] (channels) is 0. Focus then
                            // goes to that grid's search input. On any other row it returns false,
                            // so the grid moves its own selection.
                            if (this.categoryGrid.hasFocus()
                                    && this.selectedPositions[0] == 0) {
                                this.enableFocusableViews();
                                return this.categorySearch.requestFocus();
                            }else   if (this.channelGrid.hasFocus()
                                    && this.selectedPositions[1] == 0) {
                                this.enableFocusableViews();
                                return this.channelSearch.requestFocus();
                            }
                        } else {
                            return true;
                        }
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Center exits fullscreen only while the info panel is hidden. With the panel
                    // showing, center falls through so the focused button can receive the click.
                    if (this.fullscreen && this.infoPanel.getVisibility() == View.GONE) {
                        this.setFullscreen(false);
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_F5:
                // F5 and yellow toggle the favorite. In fullscreen they act on currentChannel with
                // channelIndex; in browse mode they act on the grid channel at channelPosition.
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    if (this.fullscreen) {
                        if (this.currentChannel != null) {
                            this.toggleFavorite(currentChannel, channelIndex);
                            this.updateFavoriteButton(!currentChannel.is_favorite());
                            if (!currentChannel.is_favorite()) {
                                Toast.makeText(getContext(), labels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getContext(), labels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                    } else {
                        // The size check keeps channels.get in range. With an empty list or
                        // channelPosition >= size, channel is null and nothing is toggled.
                        EPGChannel channel = (!this.channels.isEmpty() && channelPosition < this.channels.size())
                                ? this.channels.get(channelPosition) : null;
                        if (channel != null) {
                            this.toggleFavorite(channel, channelIndex);
                            this.updateFavoriteButton(!channel.is_favorite());

                            if (!channel.is_favorite()) {
                                Toast.makeText(getContext(), labels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getContext(), labels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }

                    }
                    // The favorite keys are consumed even when no channel was found.
                    return true;
                case KeyEvent.KEYCODE_F6:
                case KeyEvent.KEYCODE_PROG_BLUE:
                    openSearch();
                    return true;

                // Digit keys append to searchText and reparse it as the typed channel number. For
                // example, pressing 1 then 2 makes searchText "12" and searchIndex 12.
                // refreshProgramInfo then runs with the new index.
                case KeyEvent.KEYCODE_9:
                    if (this.searchResultLabel.getVisibility() == View.GONE){
                        this.searchResultLabel.setVisibility(View.VISIBLE);
                    }
                    // The compound += changes searchText before parseInt reads it, so each press
                    // builds on the digits already entered.
                    this.searchIndex = Integer.parseInt((this.searchText+="9"));
                    this.refreshProgramInfo();
                    return true;
                case KeyEvent.KEYCODE_8:
                    if (this.searchResultLabel.getVisibility() == View.GONE){
                        this.searchResultLabel.setVisibility(View.VISIBLE);
                    }
                    this.searchIndex = Integer.parseInt((this.searchText+="8"));
                    this.refreshProgramInfo();
                    return true;
                case KeyEvent.KEYCODE_7:
                    if (this.searchResultLabel.getVisibility() == View.GONE){
                        this.searchResultLabel.setVisibility(View.VISIBLE);
                    }
                    this.searchIndex = Integer.parseInt((this.searchText+="7"));
                    this.refreshProgramInfo();
                    return true;
                case KeyEvent.KEYCODE_6:
                    if (this.searchResultLabel.getVisibility() == View.GONE){
                        this.searchResultLabel.setVisibility(View.VISIBLE);
                    }
                    this.searchIndex = Integer.parseInt((this.searchText+="6"));
                    this.refreshProgramInfo();
                    return true;
                case KeyEvent.KEYCODE_5:
                    if (this.searchResultLabel.getVisibility() == View.GONE){
                        this.searchResultLabel.setVisibility(View.VISIBLE);
                    }
                    this.searchIndex = Integer.parseInt((this.searchText+="5"));
                    this.refreshProgramInfo();
                    return true;
                case KeyEvent.KEYCODE_4:
                    if (this.searchResultLabel.getVisibility() == View.GONE){
                        this.searchResultLabel.setVisibility(View.VISIBLE);
                    }
                    this.searchIndex = Integer.parseInt((this.searchText+="4"));
                    this.refreshProgramInfo();
                    return true;
                case KeyEvent.KEYCODE_3:
                    if (this.searchResultLabel.getVisibility() == View.GONE){
                        this.searchResultLabel.setVisibility(View.VISIBLE);
                    }
                    this.searchIndex = Integer.parseInt((this.searchText+="3"));
                    this.refreshProgramInfo();
                    return true;
                case KeyEvent.KEYCODE_2:
                    if (this.searchResultLabel.getVisibility() == View.GONE){
                        this.searchResultLabel.setVisibility(View.VISIBLE);
                    }
                    this.searchIndex = Integer.parseInt((this.searchText+="2"));
                    this.refreshProgramInfo();
                    return true;
                case KeyEvent.KEYCODE_1:
                    if (this.searchResultLabel.getVisibility() == View.GONE){
                        this.searchResultLabel.setVisibility(View.VISIBLE);
                    }
                    this.searchIndex = Integer.parseInt((this.searchText+="1"));
                    this.refreshProgramInfo();
                    return true;
                case KeyEvent.KEYCODE_0:
                    if (this.searchResultLabel.getVisibility() == View.GONE){
                        this.searchResultLabel.setVisibility(View.VISIBLE);
                    }
                    // a leading zero is not added to the typed number
                    if (!this.searchText.isEmpty()) {
                        // With searchText "5", pressing 0 gives "50" and searchIndex 50. With
                        // empty text the key is consumed and nothing changes.
                        this.searchIndex = Integer.parseInt((this.searchText+="0"));
                        this.refreshProgramInfo();
                    }
                    return true;
                // Channel up and down switch channel only in fullscreen. In browse mode they
                // return false and the host handles them.
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    if (this.fullscreen) {
                        this.selectNextChannel();
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    if (this.fullscreen) {
                        this.selectPreviousChannel();

                        return true;
                    }
                    return false;
                // Red and green open films and series in every mode and are always consumed.
                case KeyEvent.KEYCODE_PROG_RED:
                    this.openFilms();
                    return true;
                case KeyEvent.KEYCODE_PROG_GREEN:
                    this.openSeries();
                    return true;
                // In browse mode, rewind jumps the focused grid ten items back. The index field is
                // updated along with the selection.
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    if (!this.fullscreen) {

                        if (this.categoryGrid.hasFocus()) {
                            // The jump needs an index above 10. For example, index 15 goes to 5,
                            // while index 10 or lower stays where it is.
                            if (categoryIndex > 10) {
                                this.categoryGrid.setSelectedPosition(categoryIndex=(categoryIndex-10));
                            }
                        }else  if (this.channelGrid.hasFocus()) {
                            if (channelPosition > 10) {
                                this.channelGrid.setSelectedPosition(channelPosition=(channelPosition-10));
                            }
                        }
                        return true;
                    }
                    return false;

                // In browse mode, fast forward jumps the focused grid ten items ahead, under the
                // same rules as rewind.
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (!this.fullscreen) {

                        if (this.categoryGrid.hasFocus()) {
                            // The jump is allowed only while the index is below size - 11. With 30
                            // categories, index 18 moves to 28, but index 19 stays put.
                            if (categoryIndex < categories.size() - 11) {
                                this.categoryGrid.setSelectedPosition(categoryIndex+=10);
                            }
                        }else  if (this.channelGrid.hasFocus()) {
                            if (channelPosition < channels.size() - 11) {
                                this.channelGrid.setSelectedPosition(channelPosition=(channelPosition+10));
                            }
                        }
                        return true;
                    }
                    return false;
            }
        }
        return false;
    }

    /**
     * Inflates the layout through DataBindingUtil without attaching it to viewGroup; attachment is
     * left to the caller. The binding returned here is the one initViews later reads its fields
     * from.
     */
    @Override
    public final ChannelBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return DataBindingUtil.<ChannelBinding>inflate(layoutInflater, 2131624014, viewGroup, false, null);
    }

    @Override
    public final void initViews() {

        // Copies the binding's views into the inherited fields that the key and click handlers
        // use. This must happen before any event is delivered.
        this.categoryGrid = ((ChannelBinding) this.binding).categoryGrid;
        this.channelGrid = ((ChannelBinding) this.binding).channelGrid;
        this.epgList = ((ChannelBinding) this.binding).epgList;
        this.epgButton = ((ChannelBinding) this.binding).epgButton;
        this.favoriteButton = ((ChannelBinding) this.binding).favoriteButton;
        this.playerView = ((ChannelBinding) this.binding).playerView;
        this.categorySearch = ((ChannelBinding) this.binding).categorySearch;
        this.channelSearch = ((ChannelBinding) this.binding).channelSearch;
        this.channelNameLabel = ((ChannelBinding) this.binding).channelNameLabel;
        this.infoPanel = ((ChannelBinding) this.binding).infoPanel;
        this.loadingImage = ((ChannelBinding) this.binding).loadingImage;
        this.contentLayout = ((ChannelBinding) this.binding).contentLayout;
        this.searchResultLabel = ((ChannelBinding) this.binding).searchResultLabel;
        this.favoriteIcon = ((ChannelBinding) this.binding).favoriteIcon;
        this.transitionLayout = ((ChannelBinding) this.binding).transitionLayout;
        this.liveLabel = ((ChannelBinding) this.binding).liveLabel;


        // this.infoPanel was assigned from the binding just above, so this lookup and the
        // binding.infoPanel lookups below search the same view.
        this.previousChannelLabel = this.infoPanel.findViewById(2131428338);
        this.nextChannelLabel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428357);
        this.audioTrackLabel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428314);
        this.epgLabel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428330);
        this.moviesLabel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428372);
        this.searchLabel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428358);
        this.seriesLabel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428316);
        this.favoriteLabel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428333);
        this.subtitleLabel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428367);
        this.lockLabel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428340);

        this.primaryPanel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427922);

        this.secondaryPanel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427918);

        LinearLayout lockLayout = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427927);
        LinearLayout nextLayout = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427931);
        LinearLayout audioTrackLayout = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427948);
        LinearLayout epgLayout = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427940);
        LinearLayout moviesLayout = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427928);
        LinearLayout betLayout = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427936);
        LinearLayout favoriteLayout = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427942);
        LinearLayout previousLayout = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427919);

        // The remaining overlay controls are all searched for inside infoPanel, not across the
        // whole layout.
        this.closeButton = ((ChannelBinding) this.binding).infoPanel.findViewById(R.id.overlay_close_button);

        this.lockButton = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427818);

        this.previousChannelButton = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427833);

        this.nextChannelButton = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427827);

        this.panelEpgButton = ((ChannelBinding) this.binding).infoPanel.findViewById(R.id.overlay_epg_button);

        this.searchButton = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427797);

        this.favoriteButtonIcon = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427812);

        this.hideButton = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427826);

        this.progressBar = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428160);

        this.epgTimeLabel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428322);

        this.currentTitle = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428321);

        this.nextTime = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428347);

        this.nextTitle = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428346);

        this.programLabel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428335);

        this.channelTitle = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428317);

        this.durationLabel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428315);

        this.detailLabel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428327);

        this.extraLabel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428324);

        this.statusLabel = ((ChannelBinding) this.binding).infoPanel.findViewById(2131428356);

        this.channelLogo = ((ChannelBinding) this.binding).infoPanel.findViewById(2131427520);

        // Label text comes from the labels object and is not fixed in the layout, so it changes
        // when labels changes.
        this.previousChannelLabel.setText(labels.getPrevious_channel());

        this.nextChannelLabel.setText(labels.getNext_channel());
        this.audioTrackLabel.setText(labels.getAudio_track());
        this.epgLabel.setText(labels.getEpg());
        this.moviesLabel.setText(labels.getMovies());
        this.searchLabel.setText(labels.getSearch());
        this.seriesLabel.setText(labels.getSeries());
        this.favoriteLabel.setText(labels.getFavorite());
        this.subtitleLabel.setText(labels.getSubtitle());
        this.lockLabel.setText(labels.getLock());


        // Registering this fragment for focus on each overlay button means that moving between
        // them restarts the auto-hide timer, so the panel stays up while it is in use.
        this.closeButton.setOnFocusChangeListener(this);


        this.previousChannelButton.setOnFocusChangeListener(this);


        this.nextChannelButton.setOnFocusChangeListener(this);

        this.favoriteButtonIcon.setOnFocusChangeListener(this);

        this.hideButton.setOnFocusChangeListener(this);

        this.panelEpgButton.setOnFocusChangeListener(this);

        this.searchButton.setOnFocusChangeListener(this);

        this.lockButton.setOnFocusChangeListener(this);



        // All eight overlay buttons send clicks to onClick, which tells them apart by view id.
        this.closeButton.setOnClickListener( this);

        this.previousChannelButton.setOnClickListener( this);
        this.nextChannelButton.setOnClickListener( this);

        this.favoriteButtonIcon.setOnClickListener( this);

        this.hideButton.setOnClickListener( this);

        this.panelEpgButton.setOnClickListener( this);

        this.searchButton.setOnClickListener( this);
        this.lockButton.setOnClickListener( this);
    }

    /**
     * Dispatches on the clicked view's id through an if/else chain. The first matching id wins,
     * and each branch returns or ends the method.
     */
    @Override
    public final void onClick(View view) {
        // Either of these two ids releases the player.
        if (view.getId() == 2131427471 || view.getId() == 2131427810){
            this.releasePlayer();
            return;
        } else if (view.getId() == 2131427833){
            this.openFilms();
            return;
        } else if (view.getId() == 2131427827){
            this.openSeries();
            return;
        } else if (view.getId() == 2131427826){
            this.infoPanel.setVisibility(View.GONE);
            this.layoutMode = 2;
            this.setControlsVisible(false);
            openSearch();
            return;
        } else if (view.getId() == 2131427475) {
            if (!this.channels.isEmpty() && this.channelPosition < this.channels.size()) {
                EPGChannel channel = this.channels.get(channelPosition);
                if (channel != null) {
                    this.toggleFavorite(channel, channelPosition);
                    this.updateFavoriteButton(!channel.is_favorite());
                    if (channel.is_favorite()) {
                        Toast.makeText(getContext(), labels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getContext(), labels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
            }
        }else if (view.getId() == 2131427812) {
            if (this.currentChannel != null) {
                this.toggleFavorite(currentChannel, channelIndex);
                this.updateFavoriteButton(!currentChannel.is_favorite());
                if (currentChannel.is_favorite()) {
                    Toast.makeText(getContext(), labels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getContext(), labels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }else if (view.getId() == 2131427829) {
            this.showEpg();
            return;
        }else if (view.getId() == 2131427797) {
            this.showAudioTracks();
            return;
        } else if (view.getId() == 2131427818) {
            if (this.currentChannel != null) {
                if (CategoryStore.isCategoryLocked(settings, currentChannel.getCategory_id(), currentChannel.getCategory_name())){
                    Toast.makeText(getContext(), labels.getChannel_locked_default(), Toast.LENGTH_SHORT).show();
                }else {
                    if (this.currentChannel.is_locked()) {
                        this.requestChannelUnlock(currentChannel, channelIndex, 4);
                    } else {
                        // The lock icon and the toast are chosen from is_locked() read after
                        // toggleLock has run.
                        this.toggleLock(currentChannel, channelIndex);
                        this.updateLockIcon(!currentChannel.is_locked());

                        if (this.currentChannel.is_locked()) {
                            Toast.makeText(getContext(), labels.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getContext(), labels.getChannel_locked(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        }
    }


    /**
     * Gaining focus cancels the pending auto-hide and schedules a fresh one. Losing focus does
     * nothing, so the timer left by the newly focused view is the one that applies.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.handler.removeCallbacks(this.scheduledTask);
            this.scheduleAutoHide();
        }
    }

    /**
     * true shows the primary panel and moves focus to closeButton, so D-pad input lands inside it.
     * false shows the secondary panel instead and leaves focus where it is.
     */
    @Override
    public final void setControlsVisible(boolean b) {
        if(b){
            this.primaryPanel.setVisibility(View.VISIBLE);
            this.secondaryPanel.setVisibility(View.GONE);
            this.closeButton.requestFocus();
        }else{
            this.primaryPanel.setVisibility(View.GONE);
            this.secondaryPanel.setVisibility(View.VISIBLE);
        }

    }
}
