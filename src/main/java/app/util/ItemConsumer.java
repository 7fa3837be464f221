/*
 * Callback interface that receives one untyped item at a time.
 */
package app.util;

/** Library piece: media3 Consumer (listener forEach). */
public interface ItemConsumer {
    void onItemAdded(Object item);
}
