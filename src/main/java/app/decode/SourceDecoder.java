package app.decode;

import E1.B_2;

import java.io.IOException;

public interface SourceDecoder {
    B_2 decode(Object source, int width, int height, DecodeOptions options) throws IOException;

    /**
     * Reports whether decode applies to this source under these options.
     */
    boolean handles(Object source, DecodeOptions options);
}
