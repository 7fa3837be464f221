package parse;

/** Library piece (GUIDE 2.4): library list entry (class unknown). */
public class Entry {
    public int type;
}
