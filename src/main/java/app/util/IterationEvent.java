/*
 * Callback that takes a listener and the media3 flag set of events gathered for it.
 */
package app.util;

import androidx.media3.common.FlagSet;

/** Library piece: media3 ListenerSet.IterationFinishedEvent. */
public interface IterationEvent {
    void notifyEvents(Object listener, FlagSet flags);
}
