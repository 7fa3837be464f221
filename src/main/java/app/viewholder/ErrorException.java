/*
 * A DecodingException that carries only a message.
 */
package app.viewholder;

import decoder.DecodingException;

public final class ErrorException extends DecodingException {
    public ErrorException(String message) {
        super(message);
    }
}
