/*
 * Glide byte-array resource that also fits the app's Resource interface, so one object serves
 * both.
 */
package app.bytes;

import app.resource.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;

/** Library piece: Glide BytesResource. */
public class ByteResource extends BytesResource implements Resource<byte[]> {
    public ByteResource(byte[] bytes) {
        super(bytes);
    }
}
