package media;

import okhttp3.MediaType;

/** Library piece (GUIDE 2.4): okhttp3 MediaType.parse. */
public final class MediaTypes {
    private MediaTypes() {
    }

    public static MediaType parse(String string) {
        return MediaType.parse(string);
    }
}
