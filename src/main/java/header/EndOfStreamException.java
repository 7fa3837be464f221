/*
 * Thrown when header parsing runs out of input. It always carries the same fixed message and has
 * no cause.
 */
package header;

import java.io.IOException;

/** Library piece: Glide DefaultImageHeaderParser.Reader.EndOfFileException. */
public final class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        super("Unexpectedly reached end of a file");
    }
}
