package video;

/** Library piece: media3 video graph listener (PlaybackVideoGraphWrapper.Listener). */
public interface ChannelDialog {
}
