package app.extractor;

import androidx.media3.extractor.Extractor;

/** Library piece: media3 Extractor, as the extractors factory hands it out. */
public interface StreamExtractor extends Extractor {
}
