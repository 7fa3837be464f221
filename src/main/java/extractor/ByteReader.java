/*
 * ExtractorInput with its two peek methods restated: peekFully fills target from offset for length
 * bytes, and advancePeekPosition skips ahead without copying.
 */
package extractor;

import androidx.media3.extractor.ExtractorInput;

/** Library piece: media3 ExtractorInput, with the peek calls ImageFormatExtractor makes. */
public interface ByteReader extends ExtractorInput {
    @Override
    void advancePeekPosition(int length);

    @Override
    void peekFully(byte[] target, int offset, int length);
}
