package app.decode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface SourceDecoder {
    Resource decode(Object source, int width, int height, Options options) throws IOException;

    /**
     * Reports whether decode applies to this source under these options.
     */
    boolean handles(Object source, Options options);
}
