/*
 * Growable byte array with a read position and limit. reset reuses the array when it is large
 * enough, and readUnsignedInt consumes four bytes at the position.
 */
package util;

/** Library piece: media3 ParsableByteArray, with the members the sniffers read. */
public class VarintBuffer {
    public byte[] data;
    public int position;
    public int limit;

    public VarintBuffer(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    public void reset(int limit) {
        // The array only grows, so data.length can exceed limit.
        if (data.length < limit) {
            data = new byte[limit];
        }
        this.position = 0;
        this.limit = limit;
    }

    /** Reads the next four bytes as a big-endian unsigned int. */
    public long readUnsignedInt() {
        // Masking with 0xFFL keeps sign bits out: bytes FF FF FF FF give 4294967295, not -1. The
        // caller must ensure position + 4 <= limit.
        long value = (data[position] & 0xFFL) << 24
                | (data[position + 1] & 0xFFL) << 16
                | (data[position + 2] & 0xFFL) << 8
                | (data[position + 3] & 0xFFL);
        position += 4;
        return value;
    }
}
