package app.parser;

import androidx.media3.extractor.text.SubtitleParser;

/** Library piece (GUIDE 2.4): media3 SubtitleParser.Factory, as DefaultMediaSourceFactory holds it. */
public interface SubtitleParserSource extends SubtitleParser.Factory {
}
