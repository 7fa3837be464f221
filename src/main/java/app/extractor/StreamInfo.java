package app.extractor;

/** Library piece (GUIDE 2.4): media3 FlacStreamMetadata (the fields the seek mapper reads). */
public class StreamInfo {
    public final int sampleRate;
    public final long totalSamples;

    public StreamInfo(int sampleRate, long totalSamples) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }
}
