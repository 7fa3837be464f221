/*
 * Mutable entry with two int scores and two strings, all public.
 */
package sorting;

/** Library piece: library entry of SortOrderComparator kinds 5-6. */
public class ScoredEntry {
    public int primary;
    public int secondary;
    public String name;
    public String detail;
}
