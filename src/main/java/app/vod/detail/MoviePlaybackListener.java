/*
 * Reacts to Media3 player events for the mobile movie player. Reaching STATE_ENDED (4) releases
 * the player, shows a long toast and finishes the activity. STATE_READY (3) clears retryCount, and
 * STATE_BUFFERING (2) restarts the hide timer if the controls are visible. Errors release the
 * player and start it again with mediaUrl, counting each retry, until the count passes 3 and an
 * error dialog replaces playback.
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

import obnefen.fourk.pages.movie.MovieMobilePlayerActivity;

public final class MoviePlaybackListener implements Player.Listener {
    public final MovieMobilePlayerActivity a; public MoviePlaybackListener(MovieMobilePlayerActivity a) { this.a = a; }
    @Override public final void onPlaybackStateChanged(int state) {
        MovieMobilePlayerActivity a = this.a;
        if (state == 4) {
            a.releasePlayer();
            Toast.makeText(a, a.translations.getMovie_ended(),1).show();
            ((Activity) a).finish();
        } else if (state == 3) {
            // Resetting here makes the retry limit apply to failures in a row before playback gets
            // ready, not to the whole session.
            a.retryCount = 0;
        } else if (state == 2) {
            if (((PlayerHost) a).controlsLayout.getVisibility() == 0) {
                a.handler.removeCallbacks(a.hideControlsTask);
                a.scheduleHideControls();
            }
        }
    }
    @Override public final void onPlayerError(PlaybackException e) {
        int errorCode = e.errorCode;
        MovieMobilePlayerActivity a = this.a;
        // 1002: behind the live window, playback restarts without counting a retry
        if (errorCode != 1002) {
            int i = a.retryCount;
            // Counts 0 through 3 each allow one restart, so with no READY in between the fifth
            // error reaches the dialog.
            if (i > 3) {
                a.releasePlayer();
                FragmentManager fm = ((ComponentActivityHost) a).getHostFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment frag = fm.findFragmentByTag("fragment_error");
                // An existing fragment_error is passed to removeFragment and a new dialog takes
                // its place.
                if (frag != null) {
                    DialogTransitions.removeExisting(ft, frag, null, false);
                }
                PlayNextDialogFragment d = PlayNextDialogFragment.newInstance(a.translations.getPlay_back_error(), a.translations.getPlay_back_error_description(), true);
                // Kind 1 finishes the activity on the dialog's positive action and does nothing on
                // the negative one.
                d.callback = new ErrorDialogCallback(a, 1);
                d.show(fm, "fragment_error");
            } else {
                a.retryCount = i + 1;
                // The old player is released before startPlayback is called again with the same
                // mediaUrl.
                a.releasePlayer();
                a.startPlayback(0L, a.mediaUrl);
            }
        } else {
            a.releasePlayer();
            a.startPlayback(0L, a.mediaUrl);
        }
    }
}
