package sorting;

/** Library piece (GUIDE 2.4): library item ordered by a long time (SortOrderComparator kind 3; class unknown). */
public class TimedItem {
    public long time;
}
