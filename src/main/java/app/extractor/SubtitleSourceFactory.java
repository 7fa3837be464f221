package app.extractor;

import app.parser.SubtitleParserSource;

/** Library piece (GUIDE 2.4): media3 DefaultMediaSourceFactory (its subtitle parser factory). */
public class SubtitleSourceFactory {
    public SubtitleParserSource subtitleParserFactory;
}
