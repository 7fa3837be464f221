package app.util;

import androidx.media3.common.FlagSet;

/** Library piece (GUIDE 2.4): media3 ListenerSet.IterationFinishedEvent. */
public interface IterationEvent {
    void notifyEvents(Object listener, FlagSet flags);
}
