/*
 * An immutable triple that carries the receiver, the list position and the chosen item of one
 * chooser action until the callback that needs them runs.
 */
package handlers;

/**
 * What the connect/edit/delete chooser (PlaylistOptionsDialog) acts on: target is the PlaylistActivity,
 * kind the playlist's list position and extra the chosen AppInfoModel.UrlModel
 * (SelectionCallback2 kinds 0 and 5).
 */
public final class ConnectionState {
    public final Object target;
    public final int kind;
    public final Object extra;

    public ConnectionState(Object target, int kind, Object extra) {
        this.target = target;
        this.kind = kind;
        this.extra = extra;
    }
}
