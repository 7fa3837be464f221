/*
 * Reacts to Media3 player events for the catch-up player activity by restarting the current
 * stream, hiding the status views or showing the controls again. When retries run out it shows an
 * error dialog. It shares retryCount with the activity: reaching the ready state resets it, and
 * each ordinary error raises it.
 */
package app.channels;

import app.dialogs.PlayNextDialogFragment;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import obnefen.fourk.pages.catchup.CatchUpPlayerActivity;

import app.transitions.DialogTransitions;

public final class CatchUpPlayerListener implements Player.Listener
{
    public final CatchUpPlayerActivity activity;

    public CatchUpPlayerListener(CatchUpPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        CatchUpPlayerActivity activity = this.activity;
        // States 4, 3 and 2 are Player.STATE_ENDED, STATE_READY and STATE_BUFFERING. When playback
        // ends, the same stream restarts on a new player.
        if (i == 4) {
            activity.releasePlayer();
            activity.startStream(activity.currentStream);
        } else if (i == 3) {
            activity.retryCount = 0;
            activity.statusView.setVisibility(View.GONE);
            activity.statusText.setVisibility(View.GONE);
        } else if (i == 2) {
            // Visibility 0 is VISIBLE. While buffering with the controls shown, the pending hide
            // is cancelled and showControls runs again.
            if (activity.controlsView.getVisibility() == 0) {
                activity.controlsHandler.removeCallbacks(activity.controlsRunnable);
                activity.showControls();
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        // 1002 is ERROR_CODE_BEHIND_LIVE_WINDOW. It restarts the stream without counting against
        // the retry limit.
        if (playbackException.errorCode == 1002) {
            activity.statusView.setVisibility(View.GONE);
            activity.statusText.setVisibility(View.GONE);
            activity.releasePlayer();
            activity.startStream(activity.currentStream);
            return;
        }
        // Counts 0, 1 and 2 each lead to a restart, so the fourth ordinary error in a row without
        // reaching ready opens the dialog.
        if (activity.retryCount <= 2) {
            activity.retryCount++;
            activity.releasePlayer();
            activity.startStream(activity.currentStream);
        } else {
            activity.releasePlayer();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            Fragment existing = fragmentManager.findFragmentByTag("fragment_error");
            // An error dialog that is already showing is replaced instead of stacking another.
            if (existing != null) {
                DialogTransitions.removeExisting(transaction, existing, null, false);
            }
            PlayNextDialogFragment dialog = PlayNextDialogFragment.newInstance(activity.words.getPlay_back_error(), activity.words.getPlay_back_error_description(), false);
            // Mode 0: Exit finishes the activity and Play Next moves to the next programme.
            dialog.callback = new CatchUpActionListener(activity, 0);
            dialog.show(fragmentManager, "fragment_error");
        }

    }
}
