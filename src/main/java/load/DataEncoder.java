package load;

import app.decode.DecodeOptions;
import java.io.File;

/** Library piece (GUIDE 2.4): Glide Encoder (writes data to a cache file). */
public interface DataEncoder {
    boolean writeStreamToFile(Object data, File file, DecodeOptions options);
}
