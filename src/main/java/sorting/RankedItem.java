/*
 * Mutable item carrying only an int rank, set directly.
 */
package sorting;

/** Library piece: library item ordered by an int rank (SortOrderComparator kinds 1-2). */
public class RankedItem {
    public int rank;
}
