package parse;

/** Library piece (GUIDE 2.4): library parse exception (class unknown). */
public class EntryParseException extends Exception {
}
