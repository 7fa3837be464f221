package output;

import androidx.media3.decoder.DecoderOutputBuffer;

/** Library piece (GUIDE 2.4): media3 DecoderOutputBuffer.Owner. */
public interface OutputOwner<S extends DecoderOutputBuffer> extends DecoderOutputBuffer.Owner<S> {
}
