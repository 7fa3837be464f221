/*
 * Factory contract: test a Format, report its type, then create a FormatDecoder for it.
 */
package decoding;

import androidx.media3.common.Format;
import app.viewholder.FormatDecoder;

/** Library piece: media3 SubtitleParser.Factory. */
public interface DecoderFactory {
    boolean supportsFormat(Format format);

    int getFormatType(Format format);

    FormatDecoder createDecoder(Format format);
}
