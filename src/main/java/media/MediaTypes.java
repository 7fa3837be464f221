/*
 * Parses a content-type string into okhttp's MediaType. okhttp returns null for a string it cannot
 * parse, so callers must check the result.
 */
package media;

import okhttp3.MediaType;

/** Library piece: okhttp3 MediaType.parse. */
public final class MediaTypes {
    private MediaTypes() {
    }

    public static MediaType parse(String string) {
        return MediaType.parse(string);
    }
}
