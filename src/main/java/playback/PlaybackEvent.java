/*
 * Immutable wrapper around one media3 EventTime. PlaybackInfoListener creates one per bandwidth
 * estimate, so implementers receive this type.
 */
package playback;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

/** Library piece: media3 AnalyticsListener.EventTime, as the series players' stats listeners receive it. */
public class PlaybackEvent {
    public final AnalyticsListener.EventTime eventTime;

    public PlaybackEvent(AnalyticsListener.EventTime eventTime) {
        this.eventTime = eventTime;
    }
}
