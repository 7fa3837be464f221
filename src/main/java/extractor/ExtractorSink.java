package extractor;

/** Library piece (GUIDE 2.4): media3 ExtractorOutput, with the members SignatureCheckFactory implements. */
public interface ExtractorSink {
    TrackSink track(int id, int type);

    void endTracks();

    void seekMap(SeekIndex seekMap);
}
