/*
 * Holds a reference to the TrackSelector it serves.
 */
package app.player.ui;

/** Library piece: media3-ui PlayerControlView track-selection adapter. */
public class TrackHolder {
    public TrackSelector selector;
}
