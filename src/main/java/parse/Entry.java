/*
 * Mutable list entry whose only data is a public int type tag.
 */
package parse;

/** Library piece: library list entry. */
public class Entry {
    public int type;
}
