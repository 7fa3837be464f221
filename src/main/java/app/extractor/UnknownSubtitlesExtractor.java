/*
 * Placeholder extractor for subtitle formats nothing else can parse: it accepts any input,
 * declares one text track whose sample type is marked unknown, and discards the bytes. The track's
 * codecs carry the original sample MIME type, so later stages can still see it. No samples are
 * ever written, and seeking keeps no state.
 */
package app.extractor;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import java.io.IOException;

/** Library piece: media3 DefaultMediaSourceFactory.UnknownSubtitlesExtractor (package-private in media3). */
public final class UnknownSubtitlesExtractor implements StreamExtractor {
    public final Format format;

    public UnknownSubtitlesExtractor(Format format) {
        this.format = format;
    }

    @Override
    public boolean sniff(ExtractorInput input) {
        // Always claims the input without reading any bytes.
        return true;
    }

    @Override
    public void init(ExtractorOutput output) {
        TrackOutput trackOutput = output.track(0, C.TRACK_TYPE_TEXT);
        // Unseekable, with an unknown duration.
        output.seekMap(new SeekMap.Unseekable(C.TIME_UNSET));
        // All tracks are declared before the format is set, so the output knows no more will
        // follow.
        output.endTracks();
        // For example, a track with sample type text/x-foo becomes TEXT_UNKNOWN with codecs
        // text/x-foo.
        trackOutput.format(format.buildUpon().setSampleMimeType(MimeTypes.TEXT_UNKNOWN).setCodecs(format.sampleMimeType).build());
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        // Skips as much as the input allows on each call; the player keeps calling read until skip
        // reports the end.
        int skipResult = input.skip(Integer.MAX_VALUE);
        // Maps the input's end marker to the Extractor result code, and any other skip count to
        // continue.
        return skipResult == C.RESULT_END_OF_INPUT ? RESULT_END_OF_INPUT : RESULT_CONTINUE;
    }

    @Override
    public void seek(long position, long timeUs) {
    }

    @Override
    public void release() {
    }
}
