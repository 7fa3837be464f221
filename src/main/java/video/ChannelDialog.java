package video;

/** Library piece (GUIDE 2.4): media3 video graph listener (PlaybackVideoGraphWrapper.Listener). */
public interface ChannelDialog {
}
