package sorting;

/** Library piece (GUIDE 2.4): library item ordered by an int rank (SortOrderComparator kinds 1-2; class unknown). */
public class RankedItem {
    public int rank;
}
