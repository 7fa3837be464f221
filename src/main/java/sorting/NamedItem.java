package sorting;

/** Library piece (GUIDE 2.4): library item ordered by order, then name (SortOrderComparator kind 4; class unknown). */
public class NamedItem {
    public int order;
    public String name;
}
