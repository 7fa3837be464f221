/*
 * Subclass that only passes the limit on to util.VarintBuffer.
 */
package app.parsing;

/** Library piece: media3 ParsableByteArray, as the varint reader names it. */
public class VarintBuffer extends util.VarintBuffer {
    public VarintBuffer(int limit) {
        super(limit);
    }
}
