/*
 * Immutable pair of sample rate and total sample count; for example, 44100 and 441000 describe ten
 * seconds of audio.
 */
package app.extractor;

/** Library piece: media3 FlacStreamMetadata (the fields the seek mapper reads). */
public class StreamInfo {
    public final int sampleRate;
    public final long totalSamples;

    public StreamInfo(int sampleRate, long totalSamples) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }
}
