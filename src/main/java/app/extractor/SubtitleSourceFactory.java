package app.extractor;

import androidx.media3.extractor.text.SubtitleParser;

/** Library piece (GUIDE 2.4): media3 DefaultMediaSourceFactory (its subtitle parser factory). */
public class SubtitleSourceFactory {
    public SubtitleParser.Factory subtitleParserFactory;
}
