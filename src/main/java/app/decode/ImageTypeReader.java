package app.decode;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import F1.g;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Each query takes a ByteBuffer or an InputStream. Only the orientation reads declare IOException.
 */
public interface ImageTypeReader {
    int getOrientation(ByteBuffer byteBuffer, g pool) throws IOException;

    int getOrientation(InputStream inputStream, g pool) throws IOException;

    ImageHeaderParser$ImageType getType(ByteBuffer byteBuffer);

    ImageHeaderParser$ImageType getType(InputStream inputStream);
}
