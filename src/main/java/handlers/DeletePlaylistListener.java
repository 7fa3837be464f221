/*
 * Holds the activity, the open dialog and the chosen playlist from the time the confirm dialog is
 * built until the user answers. Of the three callbacks, only onPositive does any work.
 */
package handlers;

import app.dialogs.ConfirmDialogFragment;
import app.dialogs.DialogCallback;
import obnefen.fourk.models.AppInfoModel;
import obnefen.fourk.pages.playlist.PlaylistActivity;

/**
 * Answer of the "delete playlist?" confirm dialog opened from the playlist chooser: Yes closes the
 * dialog and deletes the playlist, No only closes it (ConfirmDialogFragment dismisses on No).
 */
public final class DeletePlaylistListener implements DialogCallback {
    public final PlaylistActivity activity;
    public final ConfirmDialogFragment dialog;
    public final AppInfoModel.UrlModel playlist;

    public DeletePlaylistListener(PlaylistActivity activity, ConfirmDialogFragment dialog, AppInfoModel.UrlModel playlist) {
        this.activity = activity;
        this.dialog = dialog;
        this.playlist = playlist;
    }

    @Override
    public void onPositive() {
        // The dialog is dismissed before the delete, so it is already closed even if
        // deletePlaylist throws or takes a while.
        dialog.dismiss();
        activity.deletePlaylist(playlist);
    }

    /**
     * Left empty because keeping the playlist needs no work here.
     */
    @Override
    public void onNegative() {
    }

    @Override
    public void onDismissed() {
    }
}
