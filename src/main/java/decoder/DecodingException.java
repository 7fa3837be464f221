/*
 * Checked media3 DecoderException that carries only a message, with no cause attached.
 */
package decoder;

import androidx.media3.decoder.DecoderException;

/** Library piece: media3 DecoderException. */
public class DecodingException extends DecoderException {
    public DecodingException(String message) {
        super(message);
    }
}
