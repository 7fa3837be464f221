/*
 * Extends the media3 subtitle extractor so that it can also be passed where a StreamExtractor is
 * expected. It adds a list of samples waiting to be written and a seek time.
 */
package app.text;

import androidx.media3.common.Format;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.text.SubtitleParser;
import app.extractor.StreamExtractor;
import java.util.ArrayList;
import java.util.List;

/** Library piece: media3 SubtitleExtractor (its samples and seek time). */
public class CueExtractor extends SubtitleExtractor implements StreamExtractor {
    /**
     * Kept in arrival order. Nothing in this class adds samples to the list or drains it.
     */
    public final List<CueSample> pendingSamples = new ArrayList<>();
    public long seekTimeUs;

    public CueExtractor(SubtitleParser subtitleParser, Format format) {
        super(subtitleParser, format);
    }

    /** The library's SubtitleExtractor writes each sample to its own track output. */
    public void writeSample(CueSample sample) {
    }
}
