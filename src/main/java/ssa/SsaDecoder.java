/*
 * ParserDecoder built around media3's SsaParser; the initialization data list goes unchanged to
 * the parser constructor.
 */
package ssa;

import decoding.ParserDecoder;
import java.util.List;

/** Library piece: media3 androidx.media3.extractor.text.ssa.SsaParser. */
public final class SsaDecoder extends ParserDecoder {
    public SsaDecoder(List<byte[]> initializationData) {
        super(new androidx.media3.extractor.text.ssa.SsaParser(initializationData));
    }
}
