package app.util;

/** Library piece (GUIDE 2.4): media3 Consumer (listener forEach). */
public interface ItemConsumer {
    void onItemAdded(Object item);
}
