/*
 * Holds a copy-on-write listener set, so it can change during iteration.
 */
package video;

import java.util.concurrent.CopyOnWriteArraySet;

/** Library piece: media3 video graph wrapper (its listeners). */
public class VideoGraphHost {
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
}
