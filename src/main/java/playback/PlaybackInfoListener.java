/*
 * Adapts four AnalyticsListener callbacks to simpler abstract methods. Each default override drops
 * the EventTime, or wraps it for bandwidth, and forwards the remaining values. Implementers supply
 * only the four abstract methods, and every other AnalyticsListener callback keeps its own
 * default.
 */
package playback;

import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * Library piece: media3 AnalyticsListener, with the events the series players' stats
 * listeners read handed on under the names those listeners implement.
 */
public interface PlaybackInfoListener extends AnalyticsListener {
    void onBandwidthSample(PlaybackEvent eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate);

    void onDrmSessionAcquired();

    void onVideoSizeChanged(VideoSize videoSize);

    void setCodecInfo(String decoderName);

    @Override
    default void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        // A new PlaybackEvent is allocated on every estimate; the three numbers pass through
        // unchanged.
        onBandwidthSample(new PlaybackEvent(eventTime), totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
    }

    @Override
    default void onDrmSessionAcquired(EventTime eventTime, int state) {
        // The state argument is discarded, so implementers cannot tell which DRM state the session
        // was acquired in.
        onDrmSessionAcquired();
    }

    @Override
    default void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        onVideoSizeChanged(videoSize);
    }

    @Override
    default void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        // Only the decoder name is forwarded; both initialization timing values are dropped.
        setCodecInfo(decoderName);
    }
}
