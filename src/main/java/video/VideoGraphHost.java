package video;

import java.util.concurrent.CopyOnWriteArraySet;

/** Library piece (GUIDE 2.4): media3 video graph wrapper (its listeners). */
public class VideoGraphHost {
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
}
