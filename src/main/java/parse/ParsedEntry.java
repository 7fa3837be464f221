package parse;

/** Library piece (GUIDE 2.4): library parsed entry (class unknown). */
public class ParsedEntry {
    public final Entry entry;

    public ParsedEntry(Entry entry) throws EntryParseException {
        this.entry = entry;
    }
}
