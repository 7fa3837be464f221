/*
 * Immutable pairing of a sample's timestamp and its raw bytes. The array is stored as passed, not
 * copied.
 */
package app.text;

/** Library piece: media3 SubtitleExtractor.Sample. */
public final class CueSample {
    public final long timeUs;
    public final byte[] data;

    public CueSample(long timeUs, byte[] data) {
        this.timeUs = timeUs;
        this.data = data;
    }
}
