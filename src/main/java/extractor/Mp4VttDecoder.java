package extractor;

import androidx.media3.extractor.text.webvtt.Mp4WebvttParser;
import decoding.ParserDecoder;

/** Library piece (GUIDE 2.4): media3 Mp4WebvttParser. */
public final class Mp4VttDecoder extends ParserDecoder {
    /** kind is the R8 class-merge selector (1 = Mp4WebvttParser); it picks nothing else here. */
    public Mp4VttDecoder(int kind) {
        super(new Mp4WebvttParser());
    }
}
