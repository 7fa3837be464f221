/*
 * Single read contract: fill target from offset with exactly length bytes.
 */
package app.extractor;

/** Library piece: media3 ExtractorInput, with the one read the varint reader makes. */
public interface ByteReader {
    void readFully(byte[] target, int offset, int length);
}
