/*
 * Abstract base that pairs a listener set and an int-keyed SparseArray of event times with hooks
 * that make the current event time and send events.
 */
package playback;

import android.util.SparseArray;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/** Library piece: media3 DefaultAnalyticsCollector. */
public abstract class AnalyticsDispatcher {
    public ListenerSet listeners;
    public SparseArray<AnalyticsListener.EventTime> eventTimes = new SparseArray<>();

    public abstract AnalyticsListener.EventTime currentEventTime();

    /**
     * eventFlag tags the event sent together with its callback.
     */
    public abstract void sendEvent(AnalyticsListener.EventTime eventTime, int eventFlag, ListenerSet.Event event);
}
