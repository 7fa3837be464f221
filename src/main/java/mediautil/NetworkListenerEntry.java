/*
 * Pairs a network-type listener, held only weakly so it can still be garbage-collected, with the
 * observer it is registered on.
 */
package mediautil;

import androidx.media3.common.util.NetworkTypeObserver;
import java.lang.ref.WeakReference;

/** Library piece: media3 NetworkTypeObserver listener registration. */
public class NetworkListenerEntry {
    public WeakReference listenerRef;
    public NetworkTypeObserver observer;
}
