/*
 * Provides no emoji metadata: read throws an IOException for every buffer, so each caller must
 * handle that failure.
 */
package metadata;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Library piece: emoji2 MetadataListReader. */
public final class MetadataParser {
    private MetadataParser() {
    }

    public static Object read(ByteBuffer buffer) throws IOException {
        throw new IOException("emoji metadata is read by emoji2 (MetadataListReader), not on the class path");
    }
}
