/*
 * Callback that applies one event to a single listener passed as Object.
 */
package app.util;

/** Library piece: media3 ListenerSet.Event. */
public interface ListenerEvent {
    void invoke(Object listener);
}
