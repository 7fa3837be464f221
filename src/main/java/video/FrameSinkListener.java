package video;

import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.video.VideoSink;

/** Library piece (GUIDE 2.4): media3 VideoSink.Listener. */
public interface FrameSinkListener {
    void onPlaybackError(VideoSink.VideoSinkException error);

    void notifyFirstFrame();

    void onRendererStarted();

    void onVideoSizeChanged(VideoSize videoSize);
}
