/*
 * Wraps one media3 EventTime in a final field so it can be passed around as a single object.
 */
package app.analytics;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

/** Library piece: media3 AnalyticsListener.EventTime. */
public class PlaybackEventTime {
    public final AnalyticsListener.EventTime eventTime;

    public PlaybackEventTime(AnalyticsListener.EventTime eventTime) {
        this.eventTime = eventTime;
    }
}
