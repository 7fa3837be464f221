package extractor;

import androidx.media3.extractor.SeekMap;

/** Library piece: media3 SeekMap. */
public interface SeekIndex extends SeekMap {
}
