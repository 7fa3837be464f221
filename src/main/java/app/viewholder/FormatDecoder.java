package app.viewholder;

import androidx.media3.extractor.text.SubtitleParser;

/** Library piece: media3 SubtitleParser. */
public interface FormatDecoder extends SubtitleParser {
}
