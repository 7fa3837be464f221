/*
 * Contract of an extractor: sniff tests whether it can read the input, init gets the output, read
 * runs repeatedly, seek resets the position, and release ends its use.
 */
package extractor;

/** Library piece: media3 Extractor, with the members ImageFormatExtractor implements. */
public interface SeriesPlayerHost {
    boolean sniff(ByteReader input);

    void init(ExtractorOutput output);

    int read(ByteReader input, ChoiceDialogFactory seekPosition);

    void seek(long position, long timeUs);

    void release();
}
