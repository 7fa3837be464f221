/*
 * One-method contract: start a load and report through the given LoaderCallback.
 */
package app.emoji;

import callbacks.LoaderCallback;

/** Library piece: emoji2 EmojiCompat.MetadataRepoLoader (emoji2 is not on the class path). */
public interface MetadataRepoLoader {
    void load(LoaderCallback callback);
}
