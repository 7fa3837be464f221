package parse;

/** Library piece: library parse exception. */
public class EntryParseException extends Exception {
}
