/*
 * Reads image header bytes in order: skip a number of bytes, fill a buffer, read one byte, or read
 * a two-byte value.
 */
package header;

/** Library piece: Glide DefaultImageHeaderParser.Reader. */
public interface ByteReader {
    long skipBytes(long count);

    int readFully(byte[] buffer, int count);

    short readByte();

    int readShort();
}
