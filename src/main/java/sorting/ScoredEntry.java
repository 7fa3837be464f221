package sorting;

/** Library piece (GUIDE 2.4): library entry of SortOrderComparator kinds 5-6 (class unknown). */
public class ScoredEntry {
    public int primary;
    public int secondary;
    public String name;
    public String detail;
}
