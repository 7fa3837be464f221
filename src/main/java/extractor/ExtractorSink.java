/*
 * Receives what an extractor finds in a stream: a sink for each track it reports, a signal once
 * the tracks are complete, and the seek index.
 */
package extractor;

/** Library piece: media3 ExtractorOutput, with the members SignatureCheckFactory implements. */
public interface ExtractorSink {
    TrackSink track(int id, int type);

    void endTracks();

    void seekMap(SeekIndex seekMap);
}
