/*
 * Adapts media3 analytics callbacks to three shorter methods. The default overrides drop or wrap
 * arguments, so an implementer writes only the short forms and receives video size, decoder name
 * and bandwidth figures.
 */
package app.player;

import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * Library piece: media3 AnalyticsListener, with the events the movie players' stats
 * listeners read handed on under the names those listeners implement.
 */
public interface PlaybackInfoListener extends AnalyticsListener {
    void onVideoSizeChanged(VideoSize videoSize);

    void onDecoderName(String decoderName);

    void onBandwidthEstimate(PlaybackEventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate);

    @Override
    default void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        onVideoSizeChanged(videoSize);
    }

    @Override
    default void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        // Only the decoder name is passed on; both timing values are dropped.
        onDecoderName(decoderName);
    }

    @Override
    default void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        // Each bandwidth event wraps its event time in a new PlaybackEventTime; the numbers pass
        // through unchanged.
        onBandwidthEstimate(new PlaybackEventTime(eventTime), totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
    }
}
