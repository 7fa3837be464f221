/*
 * DVB subtitle decoder that builds a DvbParser from the stream's initialization data and lets
 * ParserDecoder forward every call to it.
 */
package dvb;

import decoding.ParserDecoder;
import java.util.List;

/** Library piece: media3 androidx.media3.extractor.text.dvb.DvbParser. */
public final class DvbDecoder extends ParserDecoder {
    public DvbDecoder(List<byte[]> initializationData) {
        super(new androidx.media3.extractor.text.dvb.DvbParser(initializationData));
    }
}
