/*
 * Single-method listener with no arguments, so a cancel carries no data.
 */
package app.dialogs;

/**
 * Told when the add/edit playlist dialog (AddPlaylistFragment.callback) is cancelled.
 */
public interface PlaylistCallback {
    void onCancel();
}
