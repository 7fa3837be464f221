/*
 * Declares how to read an image's format type and orientation from either a ByteBuffer or an
 * InputStream; orientation reads also take a Glide ArrayPool and may throw IOException.
 */
package app.decode;

import com.bumptech.glide.load.ImageHeaderParser;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ImageTypeReader {
    int getOrientation(ByteBuffer byteBuffer, ArrayPool pool) throws IOException;

    int getOrientation(InputStream inputStream, ArrayPool pool) throws IOException;

    ImageHeaderParser.ImageType getType(ByteBuffer byteBuffer);

    ImageHeaderParser.ImageType getType(InputStream inputStream);
}
