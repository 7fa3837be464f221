/*
 * Writes one piece of data to a cache file and returns whether the write succeeded.
 */
package load;

import app.decode.DecodeOptions;
import java.io.File;

/** Library piece: Glide Encoder (writes data to a cache file). */
public interface DataEncoder {
    boolean writeStreamToFile(Object data, File file, DecodeOptions options);
}
