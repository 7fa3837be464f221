/*
 * Factory contract that returns an array of media3 extractors for a stream.
 */
package app.extractor;

import androidx.media3.extractor.Extractor;

/** Library piece: media3 ExtractorsFactory. */
public interface ExtractorSupplier {
    Extractor[] createRenderers();
}
