/*
 * ParserDecoder wrapping media3's Tx3gParser; the caller's initialization data list goes unchanged
 * to the parser constructor.
 */
package tx3g;

import decoding.ParserDecoder;
import java.util.List;

/** Library piece: media3 androidx.media3.extractor.text.tx3g.Tx3gParser. */
public final class Tx3gDecoder extends ParserDecoder {
    public Tx3gDecoder(List<byte[]> initializationData) {
        super(new androidx.media3.extractor.text.tx3g.Tx3gParser(initializationData));
    }
}
