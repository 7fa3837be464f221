/*
 * Holds a reference to the TrackSelector it serves.
 */
package app.player.ui;

/** Library piece: media3-ui PlayerControlView text-track adapter. */
public class AudioTrackHolder {
    public TrackSelector selector;
}
