package app.viewholder;

import androidx.media3.extractor.text.SubtitleParser;

/** Library piece (GUIDE 2.4): media3 SubtitleParser. */
public interface FormatDecoder extends SubtitleParser {
}
