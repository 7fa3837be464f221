/*
 * Declares the one hook a decoder needs to take back an output buffer once the consumer is done
 * with it.
 */
package decoder;

import androidx.media3.decoder.DecoderOutputBuffer;

/** Library piece: media3 SimpleDecoder (its output-buffer release). */
public abstract class BaseDecoder {
    public abstract void releaseOutput(DecoderOutputBuffer outputBuffer);
}
