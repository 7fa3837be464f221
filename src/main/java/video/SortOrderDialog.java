/*
 * Exception pairing a cause with the Format in use; format is stored unchecked and may be null.
 */
package video;

import androidx.media3.common.Format;

/** Library piece: media3 VideoSink.VideoSinkException (an error with the input format it happened on). */
public class SortOrderDialog extends Exception {
    public final Format format;

    public SortOrderDialog(Throwable cause, Format format) {
        super(cause);
        this.format = format;
    }
}
