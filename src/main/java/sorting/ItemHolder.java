/*
 * Mutable holder of one RankedItem, which stays null until set.
 */
package sorting;

/** Library piece: library holder of a ranked item (SortOrderComparator kind 2). */
public class ItemHolder {
    public RankedItem item;
}
