/*
 * Builds a request body from a media type and a string. The real okhttp body does the encoding,
 * and every RequestBody call is forwarded to it.
 */
package http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** Library piece: okhttp3 RequestBody.create(MediaType, String). */
public final class RequestContent extends RequestBody {
    private final RequestBody body;

    private RequestContent(RequestBody body) {
        this.body = body;
    }

    public static RequestContent create(MediaType contentType, String content) {
        // okhttp turns the string into bytes once, at this point, using the charset of contentType
        // or UTF-8 if it names none. As a result, contentLength and writeTo agree on every call.
        return new RequestContent(RequestBody.create(contentType, content));
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }
}
