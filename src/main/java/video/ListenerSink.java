/*
 * Sink state extended with a listener and an Executor, both public and null until assigned.
 */
package video;

import app.player.video.VideoSinkState;
import java.util.concurrent.Executor;

/** Library piece: media3 input video sink (its format, listener and listener executor). */
public class ListenerSink extends VideoSinkState implements ChannelDialog {
    public FrameSinkListener streamChangeListener;
    public Executor executor;
}
