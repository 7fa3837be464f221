/*
 * Holds the input format that an error is reported against.
 */
package app.player.video;

import androidx.media3.common.Format;

/** Library piece: media3 input video sink state (the input format an error is reported against). */
public class VideoSinkState {
    public Format inputFormat;
}
