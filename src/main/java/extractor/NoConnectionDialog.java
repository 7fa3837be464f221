/*
 * Wraps media3's SingleSampleExtractor, which emits a whole file as a single sample of the given
 * container type. Each method forwards to the wrapped extractor, so the usual media3 call order
 * applies: init first, then repeated reads, with seek in between.
 */
package extractor;

import androidx.media3.extractor.SingleSampleExtractor;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Library piece: media3 SingleSampleExtractor; the real extractor does the work. */
public class NoConnectionDialog {
    public final SingleSampleExtractor extractor;

    public NoConnectionDialog(int fileSignature, int fileSignatureLength, String containerMimeType) {
        extractor = new SingleSampleExtractor(fileSignature, fileSignatureLength, containerMimeType);
    }

    public void init(ExtractorOutput output) {
        extractor.init(output);
    }

    public int read(ByteReader input, ChoiceDialogFactory seekPosition) {
        try {
            // A checked IOException from the library read is rethrown as an UncheckedIOException
            // so callers need not declare it, and the original exception is kept as its cause.
            return extractor.read(input, seekPosition.holder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void seek(long position, long timeUs) {
        extractor.seek(position, timeUs);
    }
}
