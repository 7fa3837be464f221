package app.vod.detail;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import app.base.PlayerHost;
import app.dialogs.DialogCallback;
import app.dialogs.DialogActionListener;

import obnefen.fourk.pages.movie.MovieMobilePlayerActivity;

/**
 * Case 0: positive dismisses the dialog and closes the player, negative shows the
 * controls again. Case 1 serves the playback error dialog and closes the player.
 */
public final class ErrorDialogCallback implements DialogCallback, DialogActionListener {
    public final int kind; public final MovieMobilePlayerActivity activity;
    public ErrorDialogCallback(MovieMobilePlayerActivity activity, int kind) { this.kind = kind; this.activity = activity; }
    @Override public final void onPositive() {
        switch (kind) {
            // Order matters: the exit dialog closes first, then the player is released, then the
            // activity finishes.
            case 0: { MovieMobilePlayerActivity a = activity; a.exitDialog.dismiss(); a.releasePlayer(); a.finish(); break; }
            // Kind 1 only finishes, because the playback listener releases the player before
            // showing this dialog.
            default: { MovieMobilePlayerActivity a = activity; ((Activity) a).finish(); break; }
        }
    }
    @Override public final void onNegative() {
        switch (kind) {
            // The pending hide callback is removed before the controls show, and focus moves to
            // focusTarget before the hide timer restarts.
            case 0: { MovieMobilePlayerActivity a = activity; a.handler.removeCallbacks(a.hideControlsTask); ((PlayerHost) a).controlsLayout.setVisibility(0); a.focusTarget.requestFocus(); a.scheduleHideControls(); break; }
            // The error dialog ignores the negative button.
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
