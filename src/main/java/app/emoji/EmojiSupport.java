package app.emoji;

/** Library piece (GUIDE 2.4): library flush callback (class unknown). */
public interface EmojiSupport {
    void flush();
}
