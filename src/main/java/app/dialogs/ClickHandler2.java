/*
 * Routes clicks for many unrelated screens through one listener. kind picks the action, and target
 * is cast to the type that action expects, so a kind paired with the wrong target fails with a
 * ClassCastException at click time. The actions cover dialog dismissal, PIN checks, retrying a
 * failed playlist check, player controls, picture-in-picture, search fields, password masking and
 * track selection. Both fields are final, so each instance stays bound to one action and one
 * object.
 */
package app.dialogs;

import android.app.Activity;
import android.os.Build;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;

import app.widget.DatePickerToggle;

import app.catchup.CatchUpFragment;
import app.catchup.CatchUpSelectionListener;
import app.common.FlagHolder;
import app.livetv.channels.PlayerControlsFragment;
import app.base.PlayerHost;
import app.player.ui.AnimationHolder;
import app.player.ui.AudioTrackHolder;
import app.player.ui.ChoiceHandler;
import app.player.ui.TrackHolder;
import app.player.ui.TrackSelector;
import app.textfield.PasswordToggleController;
import app.textfield.SearchController;
import app.textfield.SearchFieldController;
import obnefen.fourk.pages.catchup.CatchUpPlayerActivity;
import obnefen.fourk.pages.movie.MoviePlayerActivity;
import obnefen.fourk.pages.playlist.PlaylistActivity;
import obnefen.fourk.pages.series.SeriesPlayerActivity;
import obnefen.fourk.search.SearchFragment;

public final class ClickHandler2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                AddPlaylistFragment addPlaylistFragment = (AddPlaylistFragment)target;
                // Without an opener callback, Cancel just closes the dialog.
                if (addPlaylistFragment.callback != null) {
                    addPlaylistFragment.callback.onCancel();
                } else {
                    addPlaylistFragment.dismiss();
                }
                break;
            case 1:
                PlaylistOptionsDialog confirmDialog = (PlaylistOptionsDialog)target;
                confirmDialog.dismiss();
                break;
            case 2:
                ChannelSearchFragment optionsDialog = (ChannelSearchFragment) target;
                optionsDialog.dismiss();
                break;
            case 3:
                PinEntryFragment pinEntryFragment = (PinEntryFragment)target;
                // Empty input reports onEmpty without comparing. A match, ignoring case, closes
                // the dialog before onMatch runs. A wrong PIN reports onMismatch and clears the
                // field for another try.
                if (pinEntryFragment.pinField.getText().toString().isEmpty()) {
                    pinEntryFragment.callback.onEmpty();
                } else if (pinEntryFragment.pin.equalsIgnoreCase(pinEntryFragment.pinField.getText().toString())) {
                    pinEntryFragment.dismiss();
                    pinEntryFragment.callback.onMatch();
                } else {
                    pinEntryFragment.callback.onMismatch();
                    pinEntryFragment.pinField.setText("");
                }
                break;
            case 4:
                InfoDialogFragment infoDialogFragment = (InfoDialogFragment)target;
                infoDialogFragment.dismiss();
                break;
            case 5:
                NoConnectionFragment noConnectionFragment = (NoConnectionFragment)target;
                // The dialog closes first, then the forwarding callback decides what follows. Kind
                // 0 retries the AddPlaylistFragment check with its editId; any other kind treats
                // the target as a PlaylistActivity and resets its editIndex to -1.
                noConnectionFragment.dismiss();
                ForwardingCallback callback = noConnectionFragment.callback;
                switch (callback.kind) {
                    default:
                        PlaylistActivity playlistActivity = (PlaylistActivity)callback.target;
                        playlistActivity.editIndex = -1;
                        break;
                    case 0:
                        AddPlaylistFragment playlistFragment = (AddPlaylistFragment)callback.target;
                        playlistFragment.submitPlaylist(playlistFragment.editId);
                        break;
                }
                break;
            case 6:
                CatchUpPlayerActivity catchUpPlayerActivity = (CatchUpPlayerActivity)target;
                // Toggles controlsView. When it is being shown, any controlsRunnable still pending
                // on controlsHandler is dropped before showControls runs.
                if (catchUpPlayerActivity.controlsView.getVisibility() == 8) {
                    catchUpPlayerActivity.controlsView.setVisibility(0);
                    catchUpPlayerActivity.controlsHandler.removeCallbacks(catchUpPlayerActivity.controlsRunnable);
                    catchUpPlayerActivity.showControls();
                } else {
                    catchUpPlayerActivity.controlsView.setVisibility(8);
                }
                break;
            case 7:
                int number = PlayerControlsFragment.DEFAULT_VALUE;
                PlayerControlsFragment playerControlsFragment = (PlayerControlsFragment)target;
                // Outside fullscreen a click enters fullscreen. In fullscreen it reveals a hidden
                // info panel and restarts its auto-hide by cancelling scheduledTask and then
                // calling scheduleAutoHide. A click while the panel is already visible does
                // nothing.
                if (playerControlsFragment.fullscreen) {
                    if (playerControlsFragment.infoPanel.getVisibility() == 8) {
                        playerControlsFragment.infoPanel.setVisibility(0);
                        playerControlsFragment.handler.removeCallbacks(playerControlsFragment.scheduledTask);
                        playerControlsFragment.scheduleAutoHide();
                    }
                } else {
                    playerControlsFragment.setFullscreen(true);
                }
                break;
            case 8:
                // The action button plays the selected programme, as a click on it in the grid does.
                CatchUpFragment epgPage = (CatchUpFragment) target;
                // The bounds check skips the call when no events are loaded or the selection lies
                // outside the list, for example an index of -1.
                if (epgPage.epgEvents != null && epgPage.selectedEpgIndex >= 0 && epgPage.selectedEpgIndex < epgPage.epgEvents.size()) {
                    new CatchUpSelectionListener(epgPage, 1).onSelect(epgPage.epgEvents.get(epgPage.selectedEpgIndex), epgPage.selectedEpgIndex, true);
                }
                break;
            case 9:
                int value = MoviePlayerActivity.REQUEST_CODE_PIP;
                // Picture-in-picture needs API 26, so below that the click does nothing. When
                // already in picture-in-picture, the click finishes the activity; otherwise it
                // asks the PlayerHost to enter that mode, so target must be both an Activity and a
                // PlayerHost.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (((Activity)target).isInPictureInPictureMode()) {
                        ((Activity)target).finish();
                    } else {
                        ((PlayerHost)target).enterPipMode();
                    }
                }
                break;
            case 10:
                ((SearchFragment) target).requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case 11:
                int number2 = SeriesPlayerActivity.REQUEST_CODE_PIP;
                // Same picture-in-picture toggle as kind 9, here for the series player.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (((Activity)target).isInPictureInPictureMode()) {
                        ((Activity)target).finish();
                    } else {
                        ((PlayerHost)target).enterPipMode();
                    }
                }
                break;
            case 12:
                SearchFieldController searchFieldController = (SearchFieldController)target;
                EditText editText = searchFieldController.input;
                // With no input attached nothing happens. Otherwise the text is cleared and
                // refresh is called, even when getText returned null.
                if (editText != null) {
                    Editable editable = editText.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    searchFieldController.refresh();
                }
                break;
            case 13:
                ((SearchController)target).hideSearch();
                break;
            case 14:
                PasswordToggleController passwordToggleController = (PasswordToggleController)target;
                if (passwordToggleController.passwordField == null) {
                    break;
                }
                // The cursor position is read before the transformation method changes and
                // restored afterwards, so toggling masking keeps it in place. A negative value
                // means there is no selection, and nothing is restored.
                int value2 = passwordToggleController.passwordField.getSelectionEnd();
                if (passwordToggleController.passwordField != null && passwordToggleController.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    passwordToggleController.passwordField.setTransformationMethod(null);
                } else {
                    passwordToggleController.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (value2 >= 0) {
                    passwordToggleController.passwordField.setSelection(value2);
                }
                passwordToggleController.onToggled();
                break;
            case 15:
                ((DatePickerToggle) target).toggleVisibleSelector();
                throw null;
            case 16:
                TrackSelector trackSelector = (TrackSelector)target;
                // Flips the selector between enabled and disabled.
                trackSelector.setEnabled(!trackSelector.enabled);
                break;
            case 17:
                TrackSelector sel = ((TrackHolder) target).selector;
                Player player = sel.player;
                // Changes apply only when a player exists and reports command 29 as available;
                // otherwise the dialog stays open.
                if (player != null && player.isCommandAvailable(29)) {
                    TrackSelectionParameters trackSelectionParameters = sel.player.getTrackSelectionParameters();
                    Player player2 = sel.player;
                    int flag = FlagHolder.DEFAULT_FLAGS;
                    // Clears the overrides for one track type and re-enables that type. It then
                    // shows a fixed resource string as the second subtext in the settings list
                    // before closing the dialog.
                    player2.setTrackSelectionParameters(trackSelectionParameters.buildUpon().clearOverridesOfType(1).setTrackTypeDisabled(1, false).build());
                    String s = sel.getResources().getString(2131951734);
                    ((String[]) sel.settingsAdapter.subTexts)[1] = s;
                    sel.dialog.dismiss();
                }
                break;
            case 18:
                ChoiceHandler choiceFragmentHolder = (ChoiceHandler)target;
                int traktHolder = choiceFragmentHolder.getPosition();
                TrackSelector choiceFragment = choiceFragmentHolder.selector;
                View tranktViewHolder = choiceFragment.anchor;
                // Positions 0 and 1 choose the first and second option; any other position only
                // closes the dialog.
                if (traktHolder == 0) {
                    // getClass on a null anchor throws a NullPointerException, so select is never
                    // reached with a null view.
                    tranktViewHolder.getClass();
                    choiceFragment.select(choiceFragment.firstOption, tranktViewHolder);

                } else if (traktHolder == 1) {
                    tranktViewHolder.getClass();
                    choiceFragment.select(choiceFragment.secondOption, tranktViewHolder);
                } else {
                    choiceFragment.dialog.dismiss();
                }
                break;
            case 19:
                TrackSelector audioHolder = ((AudioTrackHolder) target).selector;
                Player player1 = audioHolder.player;
                if (player1 != null && player1.isCommandAvailable(29)) {
                    TrackSelectionParameters trackSelectionParameters = audioHolder.player.getTrackSelectionParameters();
                    // Clears the overrides for another track type and resets text preferences,
                    // with no preferred language and no role flags, before closing the dialog.
                    audioHolder.player.setTrackSelectionParameters(trackSelectionParameters.buildUpon().clearOverridesOfType(3).setIgnoredTextSelectionFlags(-3).setPreferredTextLanguage(null).setPreferredTextRoleFlags(0).build());
                    audioHolder.dialog.dismiss();
                }
                break;
            default:
                AnimationHolder animationHolder = (AnimationHolder)target;
                // reset runs before either animation starts, so a view with any other id gets only
                // the reset.
                animationHolder.reset();
                if (view.getId() == 2131427661) {
                    animationHolder.fadeIn.start();
                } else if (view.getId() == 2131427660) {
                    animationHolder.fadeOut.start();
                }
                break;
        }
    }
}
