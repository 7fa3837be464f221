package app.player.ui;

/** Library piece (GUIDE 2.4): media3-ui PlayerControlView track-selection adapter. */
public class TrackHolder {
    public TrackSelector selector;
}
