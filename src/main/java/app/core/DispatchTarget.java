/*
 * Holds the window index and period id of media events, which start as 0 and null.
 */
package app.core;

import androidx.media3.exoplayer.source.MediaSource;

/** Library piece: media3 MediaSourceEventListener.EventDispatcher (its window index and period id). */
public class DispatchTarget {
    public int windowIndex;
    public MediaSource.MediaPeriodId mediaPeriodId;
}
