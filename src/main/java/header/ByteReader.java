package header;

/** Library piece (GUIDE 2.4): Glide DefaultImageHeaderParser.Reader. */
public interface ByteReader {
    long skipBytes(long count);

    int readFully(byte[] buffer, int count);

    short readByte();

    int readShort();
}
