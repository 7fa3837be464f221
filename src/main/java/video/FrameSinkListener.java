/*
 * Callbacks from a video sink: errors with their format, first frame, renderer start and size
 * changes.
 */
package video;

import androidx.media3.common.VideoSize;

/** Library piece: media3 VideoSink.Listener. */
public interface FrameSinkListener {
    void onPlaybackError(SortOrderDialog error);

    void notifyFirstFrame();

    void onRendererStarted();

    void onVideoSizeChanged(VideoSize videoSize);
}
