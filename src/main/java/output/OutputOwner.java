package output;

import androidx.media3.decoder.DecoderOutputBuffer;

/** Library piece: media3 DecoderOutputBuffer.Owner. */
public interface OutputOwner<S extends DecoderOutputBuffer> extends DecoderOutputBuffer.Owner<S> {
}
