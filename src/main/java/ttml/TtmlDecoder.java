/*
 * ParserDecoder wrapping a new media3 TtmlParser, which takes no initialization data.
 */
package ttml;

import decoding.ParserDecoder;

/** Library piece: media3 androidx.media3.extractor.text.ttml.TtmlParser. */
public final class TtmlDecoder extends ParserDecoder {
    public TtmlDecoder() {
        super(new androidx.media3.extractor.text.ttml.TtmlParser());
    }
}
