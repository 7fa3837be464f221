package app.util;

/** Library piece (GUIDE 2.4): media3 ListenerSet.Event. */
public interface ListenerEvent {
    void invoke(Object listener);
}
