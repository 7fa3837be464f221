/*
 * Adds no behaviour of its own; it re-exposes util.VarintBuffer under this package with the same
 * size constructor.
 */
package app.util;

/** Library piece: media3 ParsableByteArray, as the caption SEI path names it. */
public class VarintBuffer extends util.VarintBuffer {
    public VarintBuffer(int limit) {
        super(limit);
    }
}
