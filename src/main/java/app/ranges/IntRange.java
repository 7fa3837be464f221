/*
 * Immutable start and length pair; for start 4 and length 3 it covers indices 4 to 6.
 */
package app.ranges;

/** Library piece: the (start index, length) pair kotlin's delimited-ranges search returns. */
public class IntRange {
    public final int start;
    public final int length;

    public IntRange(int start, int length) {
        this.start = start;
        this.length = length;
    }
}
