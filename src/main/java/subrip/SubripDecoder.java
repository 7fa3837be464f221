package subrip;

import decoding.ParserDecoder;

/** Library piece: media3 androidx.media3.extractor.text.subrip.SubripParser. */
public final class SubripDecoder extends ParserDecoder {
    /**
     * ParserDecoder wrapping a new media3 SubripParser, which takes no initialization data.
     */
    public SubripDecoder() {
        super(new androidx.media3.extractor.text.subrip.SubripParser());
    }
}
