/*
 * Declares a decoder that says whether it handles a source, then decodes it into a Glide Resource
 * of a requested width and height.
 */
package app.decode;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface SourceDecoder {
    Resource decode(Object source, int width, int height, DecodeOptions options) throws IOException;

    boolean handles(Object source, DecodeOptions options);
}
