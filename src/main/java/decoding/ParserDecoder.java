/*
 * Gives a SubtitleParser the FormatDecoder interface by forwarding parse,
 * getCueReplacementBehavior and reset unchanged, so a subclass only chooses which parser to wrap.
 */
package decoding;

import androidx.media3.common.util.Consumer;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleParser;
import app.viewholder.FormatDecoder;

/** Library piece: hands every call to one of media3's (final) subtitle parsers. */
public class ParserDecoder implements FormatDecoder {
    public final SubtitleParser parser;

    public ParserDecoder(SubtitleParser parser) {
        this.parser = parser;
    }

    @Override
    public void parse(byte[] data, int offset, int length, SubtitleParser.OutputOptions outputOptions, Consumer<CuesWithTiming> output) {
        parser.parse(data, offset, length, outputOptions, output);
    }

    @Override
    public int getCueReplacementBehavior() {
        return parser.getCueReplacementBehavior();
    }

    @Override
    public void reset() {
        // Lets the wrapped parser drop any state it keeps between parse calls.
        parser.reset();
    }
}
