/*
 * Decodes MP4-embedded WebVTT subtitle samples by handing each one to a new media3 Mp4WebvttParser
 * through ParserDecoder.
 */
package extractor;

import androidx.media3.extractor.text.webvtt.Mp4WebvttParser;
import decoding.ParserDecoder;

/** Library piece: media3 Mp4WebvttParser. */
public final class Mp4VttDecoder extends ParserDecoder {
    /** kind names the subtitle format; the factory passes 1, MP4 WebVTT, the only one this class parses. */
    public Mp4VttDecoder(int kind) {
        super(new Mp4WebvttParser());
    }
}
