/*
 * Immutable pair of the emoji Typeface and its untyped metadata list, both fixed at construction.
 */
package emojidata;

import android.graphics.Typeface;

/** Library piece: emoji2 MetadataRepo. */
public final class EmojiMetadata {
    public final Typeface typeface;
    public final Object metadataList;

    public EmojiMetadata(Typeface typeface, Object metadataList) {
        this.typeface = typeface;
        this.metadataList = metadataList;
    }
}
