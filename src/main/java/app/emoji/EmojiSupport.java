/*
 * Interface with one no-argument method; callers trigger a flush and get no result.
 */
package app.emoji;

/** Library piece: library flush callback. */
public interface EmojiSupport {
    void flush();
}
