package app.extractor;

import androidx.media3.extractor.Extractor;

/** Library piece (GUIDE 2.4): media3 ExtractorsFactory. */
public interface ExtractorSupplier {
    Extractor[] createRenderers();
}
