/*
 * Runnable that carries one VideoSize to a FrameSinkListener, so the size change can be posted to
 * a handler and the listener called on that handler's thread.
 */
package common;

import androidx.media3.common.VideoSize;
import video.FrameSinkListener;
import video.ListenerSink;

/** Library piece: media3 video size event (lambda). */
public final class VideoSizeEvent implements Runnable {
    public final ListenerSink sink;
    public final FrameSinkListener listener;
    public final VideoSize videoSize;

    public VideoSizeEvent(ListenerSink sink, FrameSinkListener listener, VideoSize videoSize) {
        this.sink = sink;
        this.listener = listener;
        this.videoSize = videoSize;
    }

    @Override
    public void run() {
        listener.onVideoSizeChanged(videoSize);
    }
}
