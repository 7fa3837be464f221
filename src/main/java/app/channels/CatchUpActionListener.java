/*
 * Turns the choices made in a catch-up player dialog into actions on the CatchUpPlayerActivity it
 * holds. The positive action closes the player, and the negative one moves on to the next
 * programme. The mode given to the constructor picks the behaviour, and onPlayNext and onExit
 * forward to these two handlers.
 */
package app.channels;

import app.dialogs.DialogActionListener;
import app.dialogs.DialogCallback;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import obnefen.fourk.pages.catchup.CatchUpPlayerActivity;

public final class CatchUpActionListener implements DialogActionListener, DialogCallback
{
    public final int mode;
    public final CatchUpPlayerActivity activity;

    public CatchUpActionListener(CatchUpPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private void reset() {}

    @Override
    public final void onPositive() {
        // Mode 0 only finishes the activity. Any other mode first dismisses the activity's active
        // dialog and releases the player.
        switch (mode) {
            case 0:
                ((Activity) activity).finish();
                break;
            default:
                activity.activeDialog.dismiss();
                activity.releasePlayer();
                ((Activity) activity).finish();
        }
    }

    @Override
    public final void onNegative() {
        switch (mode) {
            case 0:
                // Nothing happens at the last programme. With 5 programmes and programIndex 4 the
                // call is skipped; at index 3 the index is raised to 4 before playAt receives it.
                if (activity.programIndex < activity.programs.size() - 1) {
                    activity.playAt(++activity.programIndex);
                }
                break;
        }
    }

    @Override
    public void onDismissed() {
    }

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
