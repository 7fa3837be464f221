package app.viewholder;

import androidx.media3.decoder.DecoderException;

/**
 * A DecodingException carrying only a message, with no cause.
 */
public final class ErrorException extends DecoderException {
    public ErrorException(String message) {
        super(message);
    }
}
