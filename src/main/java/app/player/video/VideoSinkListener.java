/*
 * Receives an error as a SortOrderDialog value.
 */
package app.player.video;

import video.SortOrderDialog;

/** Library piece: media3 VideoSink.Listener (its error report), as MultiArgDispatchRunnable kind 0 calls it. */
public interface VideoSinkListener {
    void onError(SortOrderDialog error);
}
