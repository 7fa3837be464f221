package app.vod.detail;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import app.base.PlayerHost;
import app.dialogs.DialogCallback;
import app.dialogs.DialogActionListener;

import obnefen.fourk.pages.movie.MoviePlayerActivity;

/**
 * Case 0: positive dismisses the dialog and closes the player, negative shows the
 * controls again. Case 1 serves the playback error dialog and closes the player.
 */
public final class MoviePlayerDialogCallback implements DialogCallback, DialogActionListener {
    public final int kind; public final MoviePlayerActivity activity;
    public MoviePlayerDialogCallback(MoviePlayerActivity activity, int kind) { this.kind = kind; this.activity = activity; }
    @Override public final void onPositive() {
        switch (kind) {
            // Order: dismiss the exit dialog, release the player, finish the activity.
            case 0: { MoviePlayerActivity a = activity; a.exitDialog.dismiss(); a.releasePlayer(); a.finish(); break; }
            // Error dialog case: the error listener already released the player, so only finishing
            // remains.
            default: { MoviePlayerActivity a = activity; ((Activity) a).finish(); break; }
        }
    }
    @Override public final void onNegative() {
        switch (kind) {
            // Cancels the pending hide, shows controls, focuses focusTarget, then restarts the
            // hide timer.
            case 0: { MoviePlayerActivity a = activity; a.handler.removeCallbacks(a.hideControlsTask); ((PlayerHost) a).controlsLayout.setVisibility(0); a.focusTarget.requestFocus(); a.scheduleHideControls(); break; }
            // Negative does nothing for the error dialog.
            default: { break; }
        }
    }
    @Override public void onDismissed() {}

    // PlayNextDialogFragment: Exit is this dialog's positive action, Play Next its negative one.
    @Override
    public void onPlayNext() {
        onNegative();
    }

    @Override
    public void onExit() {
        onPositive();
    }
}
