package sorting;

/** Library piece (GUIDE 2.4): library holder of a ranked item (SortOrderComparator kind 2; class unknown). */
public class ItemHolder {
    public RankedItem item;
}
