/*
 * Mutable holder of a subtitle parser factory; the public field stays null until something assigns
 * it.
 */
package app.extractor;

import androidx.media3.extractor.text.SubtitleParser;

/** Library piece: media3 DefaultMediaSourceFactory (its subtitle parser factory). */
public class SubtitleSourceFactory {
    public SubtitleParser.Factory subtitleParserFactory;
}
