/*
 * Adds four single-argument callbacks to media3's AnalyticsListener, for load errors, disabled
 * video, player errors and video size changes. An implementer must supply all four, alongside the
 * inherited default methods.
 */
package app.analytics;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaLoadData;

/** Library piece: media3 AnalyticsListener as the R8 lambdas of DefaultAnalyticsCollector call it (event time and load info dropped). */
public interface AnalyticsCallback extends AnalyticsListener {
    void onLoadError(MediaLoadData loadData);

    void onVideoDisabled(DecoderCounters counters);

    void onPlayerError(PlaybackException error);

    void onVideoSizeChanged(VideoSize videoSize);
}
