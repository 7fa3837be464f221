/*
 * Keeps media3 EventTime values in a SparseArray keyed by int ids; subclasses add everything else.
 */
package app.analytics;

import android.util.SparseArray;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/** Library piece: media3 DefaultAnalyticsCollector (its event times), as SubtitleSelectionListener reads them. */
public abstract class AnalyticsCollector {
    public SparseArray<AnalyticsListener.EventTime> eventTimes = new SparseArray<>();
}
