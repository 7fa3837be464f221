/*
 * ListenerSet.Event tagged with an int kind; invoke ignores the listener it receives, so kind is
 * only carried as data.
 */
package playback;

import androidx.media3.common.util.ListenerSet;

/** Library piece: media3 DefaultAnalyticsCollector listener event (R8-merged lambdas). */
public final class ListenerEventAction implements ListenerSet.Event {
    /**
     * Set once in the constructor and never changed.
     */
    public final int kind;

    public ListenerEventAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        // The analytics listener call of this kind is made by DefaultAnalyticsCollector itself.
    }
}
