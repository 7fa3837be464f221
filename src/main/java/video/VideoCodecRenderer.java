/*
 * Abstract renderer state: a pending playback error, the display surface, an event dispatcher and
 * a first-frame flag, plus hooks to count dropped buffers and wrap failures.
 */
package video;

import android.view.Surface;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.ExoPlaybackException;
import common.RendererEventDispatcher;

/** Library piece: media3 MediaCodecVideoRenderer. */
public abstract class VideoCodecRenderer {
    public ExoPlaybackException pendingError;
    public Surface displaySurface;
    public RendererEventDispatcher eventDispatcher;
    public boolean renderedFirstFrame;

    public abstract void countDroppedBuffers(int droppedInputBufferCount, int droppedDecoderBufferCount);

    /**
     * format records the input format at the failure, and errorCode sets the reported playback
     * error code.
     */
    public abstract ExoPlaybackException createRendererException(Throwable cause, Format format, int errorCode);
}
