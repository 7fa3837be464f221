/*
 * Subtitle parser for bitmap formats that hands parsing to media3's PgsParser when one was
 * created. Exactly one of the two fields is set, depending on which constructor ran.
 */
package codec;

import androidx.media3.common.Format;
import androidx.media3.common.util.Consumer;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.text.pgs.PgsParser;
import app.viewholder.FormatDecoder;
import java.util.List;

/** Library piece: media3 PgsParser (kind 6) / VobsubParser (not in media3 1.4.1). */
public final class BitmapSubtitleDecoder implements FormatDecoder {
    public final List<byte[]> initializationData;
    public final PgsParser pgsParser;

    /** kind names the subtitle format; the factory passes 6, PGS, the only one this constructor makes. */
    public BitmapSubtitleDecoder(int kind) {
        this.initializationData = null;
        this.pgsParser = new PgsParser();
    }

    /**
     * Keeps the initialization data as passed, and pgsParser stays null.
     */
    public BitmapSubtitleDecoder(List<byte[]> initializationData) {
        this.initializationData = initializationData;
        this.pgsParser = null;
    }

    @Override
    public void parse(byte[] data, int offset, int length, SubtitleParser.OutputOptions outputOptions, Consumer<CuesWithTiming> output) {
        // Whether a PGS parser exists, not any format code, decides which path parse takes.
        if (pgsParser != null) {
            pgsParser.parse(data, offset, length, outputOptions, output);
            return;
        }
        // VobSub parsing lives in media3's VobsubParser, which media3 1.4.1 does not ship.
        throw new UnsupportedOperationException("VobSub subtitles are not supported by media3 1.4.1");
    }

    @Override
    public int getCueReplacementBehavior() {
        // Without a PGS parser this falls back to REPLACE, so each new cue batch replaces the one
        // shown before.
        return pgsParser != null ? pgsParser.getCueReplacementBehavior() : Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE;
    }
}
