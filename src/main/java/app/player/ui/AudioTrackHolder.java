package app.player.ui;

/** Library piece (GUIDE 2.4): media3-ui PlayerControlView text-track adapter. */
public class AudioTrackHolder {
    public TrackSelector selector;
}
