/*
 * Mutable item holding one long time value, set directly.
 */
package sorting;

/** Library piece: library item ordered by a long time (SortOrderComparator kind 3). */
public class TimedItem {
    public long time;
}
