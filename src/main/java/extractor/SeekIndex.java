package extractor;

import androidx.media3.extractor.SeekMap;

/** Library piece (GUIDE 2.4): media3 SeekMap. */
public interface SeekIndex extends SeekMap {
}
