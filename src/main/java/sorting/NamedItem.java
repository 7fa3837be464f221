/*
 * Plain mutable item with an int order and a String name.
 */
package sorting;

/** Library piece: library item ordered by order, then name (SortOrderComparator kind 4). */
public class NamedItem {
    public int order;
    public String name;
}
