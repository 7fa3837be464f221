/*
 * A JsonParseException subtype that only forwards message and cause to its parent constructors.
 */
package com.google.gson;

public final class d_2 extends JsonParseException {
    public d_2(String message) {
        super(message);
    }

    public d_2(String message, Throwable cause) {
        super(message, cause);
    }

    public d_2(Throwable cause) {
        super(cause);
    }
}
