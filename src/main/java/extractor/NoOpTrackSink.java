/*
 * A track sink that accepts formats, sample bytes and sample metadata and then drops them. Every
 * call is forwarded to media3's DiscardingTrackOutput, so a track nobody plays can still be fed in
 * the normal way.
 */
package extractor;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.DiscardingTrackOutput;
import java.io.IOException;

/** Library piece: media3 DiscardingTrackOutput (drops every sample). */
public final class NoOpTrackSink implements TrackSink {
    public final DiscardingTrackOutput output = new DiscardingTrackOutput();

    @Override
    public void format(Format format) {
        output.format(format);
    }

    @Override
    public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
        // The discarding output still reads up to length bytes from input and returns the count,
        // or the end-of-input result, so the caller's read position advances as it would with a
        // real sink.
        return output.sampleData(input, length, allowEndOfInput, sampleDataPart);
    }

    @Override
    public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
        output.sampleData(data, length, sampleDataPart);
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
        output.sampleMetadata(timeUs, flags, size, offset, cryptoData);
    }
}
