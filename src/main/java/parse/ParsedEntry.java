/*
 * Wraps one Entry in a final field, stored exactly as passed.
 */
package parse;

/** Library piece: library parsed entry. */
public class ParsedEntry {
    public final Entry entry;

    public ParsedEntry(Entry entry) throws EntryParseException {
        this.entry = entry;
    }
}
