/*
 * Handles Media3 errors and state changes for the movie player activity and also drives its
 * loading indicator and text. Errors other than 1002 restart with mediaUrl while retryCount is 3
 * or less, raising it each time. Past that, the player is released and a PlayNextDialogFragment
 * tagged fragment_error is shown. State 4 (ended) releases the player, shows a long toast and
 * finishes; state 3 (ready) clears retryCount and hides the loading views; state 2 (buffering)
 * restarts the hide timer when the controls are visible.
 */
package app.vod.detail;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import app.activity.ComponentActivityHost;
import app.base.PlayerHost;
import app.dialogs.PlayNextDialogFragment;
import app.transitions.DialogTransitions;

import obnefen.fourk.pages.movie.MoviePlayerActivity;

public final class MoviePlayerErrorListener implements Player.Listener {
    public final MoviePlayerActivity a; public MoviePlayerErrorListener(MoviePlayerActivity a) { this.a = a; }
    @Override public final void onPlayerError(PlaybackException e) {
        int errorCode = e.errorCode;
        MoviePlayerActivity a = this.a;
        // 1002: behind the live window, playback restarts without counting a retry
        if (errorCode != 1002) {
            int i = a.retryCount;
            // Because retryCount is reset only on READY, the fifth error in a row without reaching
            // ready shows the dialog.
            if (i > 3) {
                a.releasePlayer();
                FragmentManager fm = ((ComponentActivityHost) a).getHostFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment frag = fm.findFragmentByTag("fragment_error");
                // If fragment_error is already present it goes to removeFragment and a new dialog
                // takes its place.
                if (frag != null) {
                    DialogTransitions.removeExisting(ft, frag, null, false);
                }
                PlayNextDialogFragment d = PlayNextDialogFragment.newInstance(a.translations.getPlay_back_error(), a.translations.getPlay_back_error_description(), true);
                // Kind 1 closes the activity on the positive action; its negative action does
                // nothing.
                d.callback = new MoviePlayerDialogCallback(a, 1);
                d.show(fm, "fragment_error");
            } else {
                a.retryCount = i + 1;
                a.releasePlayer();
                a.startPlayback(0L, a.mediaUrl);
            }
        } else {
            // Only this branch hides the loading views before restarting; the counted retry path
            // leaves them as they are.
            a.loadingIndicator.setVisibility(8);
            a.loadingText.setVisibility(8);
            a.releasePlayer();
            a.startPlayback(0L, a.mediaUrl);
        }
    }
    @Override public final void onPlaybackStateChanged(int state) {
        MoviePlayerActivity a = this.a;
        if (state == 4) {
            a.releasePlayer();
            Toast.makeText(a, a.translations.getMovie_ended(),1).show();
            ((Activity) a).finish();
        } else if (state == 3) {
            a.retryCount = 0;
            a.loadingIndicator.setVisibility(8);
            a.loadingText.setVisibility(8);
        } else if (state == 2) {
            if (((PlayerHost) a).controlsLayout.getVisibility() == 0) {
                a.handler.removeCallbacks(a.hideControlsTask);
                a.scheduleHideControls();
            }
        }
    }
}
