/*
 * Reacts to the mobile series player's Media3 state changes and errors. On ENDED (4) it saves
 * progress and plays the next episode, or finishes after the last one. READY (3) clears
 * retryCount, and BUFFERING (2) restarts the controls' hide timer when they are visible. Errors
 * with code 1002 resume from the saved position. Other errors restart from zero a limited number
 * of times, then show an error dialog.
 */
package app.series.player;

import app.dialogs.PlayNextDialogFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import app.transitions.DialogTransitions;

import obnefen.fourk.pages.series.SeriesMobilePlayerActivity;

public final class SeriesMobilePlayerListener implements Player.Listener {

    public final SeriesMobilePlayerActivity activity;

    public SeriesMobilePlayerListener(SeriesMobilePlayerActivity seriesMobilePlayerActivity) {
        this.activity = seriesMobilePlayerActivity;
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        SeriesMobilePlayerActivity seriesMobilePlayerActivity = this.activity;
        if(i == 4) {
            seriesMobilePlayerActivity.saveProgress();
            // With 5 episodes, ending index 3 plays index 4, and ending index 4 saves and
            // finishes.
            if(seriesMobilePlayerActivity.episodeIndex < seriesMobilePlayerActivity.episodes.size() - 1) {
                seriesMobilePlayerActivity.episodeIndex++;
                seriesMobilePlayerActivity.saveProgress();
                seriesMobilePlayerActivity.playEpisode(seriesMobilePlayerActivity.episodeIndex);
                return;
            }
            seriesMobilePlayerActivity.saveProgress();
            seriesMobilePlayerActivity.finish();
            return;
        }
        // A successful start resets the retry budget, so only consecutive failures lead to the
        // error dialog.
        if(i == 3) {
            seriesMobilePlayerActivity.retryCount = 0;
            return;
        }
        if(i != 2) {
            return;
        }
        int i2 = SeriesMobilePlayerActivity.staticMarker;

        // Visible controls get a fresh hide delay counted from this buffering event.
        if(seriesMobilePlayerActivity.controlsLayout.getVisibility() == 0) {
            seriesMobilePlayerActivity.hideHandler.removeCallbacks(seriesMobilePlayerActivity.hideRunnable);
            seriesMobilePlayerActivity.scheduleControlsHide();
        }
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        int i = playbackException.errorCode;
        SeriesMobilePlayerActivity seriesMobilePlayerActivity = this.activity;
        // Saves first, then reads back the position stored for episodeKey, so playback restarts
        // where it stopped.
        if (i == 1002) {
            seriesMobilePlayerActivity.saveProgress();
            seriesMobilePlayerActivity.resumePosition = seriesMobilePlayerActivity.loadSavedPosition(seriesMobilePlayerActivity.episodeKey);
            seriesMobilePlayerActivity.startPlayback(seriesMobilePlayerActivity.resumePosition, seriesMobilePlayerActivity.currentUrl);
            return;
        }
        // While retryCount is 0 through 3, an error increments it and restarts from zero. The
        // fifth consecutive error finds 4 and shows the dialog instead.
        if (seriesMobilePlayerActivity.retryCount > 3) {
            seriesMobilePlayerActivity.saveProgress();
            FragmentManager fragmentManager = seriesMobilePlayerActivity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // An existing "fragment_error" dialog is replaced rather than stacking a second one.
            Fragment fragment = fragmentManager.findFragmentByTag("fragment_error");
            if (fragment != null) {
                DialogTransitions.removeExisting(transaction, fragment, null, false);
            }
            PlayNextDialogFragment playNextDialogFragment = PlayNextDialogFragment.newInstance(seriesMobilePlayerActivity.wordModels.getPlay_back_error(), seriesMobilePlayerActivity.wordModels.getPlay_back_error_description(), false);
            // Mode 2: the dialog's exit finishes the activity, and play next moves to the next
            // episode.
            playNextDialogFragment.callback = new SeriesMobileControlListener(seriesMobilePlayerActivity, 2);
            playNextDialogFragment.show(fragmentManager, "fragment_error");
        } else {
            seriesMobilePlayerActivity.retryCount++;
            seriesMobilePlayerActivity.saveProgress();
            seriesMobilePlayerActivity.startPlayback(0L, seriesMobilePlayerActivity.currentUrl);
        }
    }
}
