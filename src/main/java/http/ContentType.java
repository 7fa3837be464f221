/*
 * Holds one compiled pattern that matches a media type's type/subtype pair, such as text/plain,
 * made from the same token group on each side of the slash.
 */
package http;

import java.util.regex.Pattern;

/** Library piece: okhttp3 MediaType's type/subtype pattern (its static init). */
public final class ContentType {
    private static final String TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";

    public static final Pattern PATTERN = Pattern.compile(TOKEN + "/" + TOKEN);

    private ContentType() {
    }
}
