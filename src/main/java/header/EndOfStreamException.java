package header;

import java.io.IOException;

/** Library piece (GUIDE 2.4): Glide DefaultImageHeaderParser.Reader.EndOfFileException. */
public final class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        super("Unexpectedly reached end of a file");
    }
}
