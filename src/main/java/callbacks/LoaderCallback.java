/*
 * Abstract pair of outcomes for loading emoji metadata: success with the repository, or failure
 * with the error.
 */
package callbacks;

import emojidata.EmojiMetadata;

/** Library piece: emoji2 EmojiCompat.MetadataRepoLoaderCallback. */
public abstract class LoaderCallback {
    public abstract void onLoaded(EmojiMetadata repo);

    public abstract void onFailed(Throwable error);
}
