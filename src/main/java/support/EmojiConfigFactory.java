/*
 * Never builds an emoji config: create ignores its context and always returns null, so every
 * caller must cope with a null result.
 */
package support;

import android.content.Context;
import app.emoji.FontRequestConfig;

/** Library piece: emoji2 DefaultEmojiCompatConfig. */
public final class EmojiConfigFactory {
    private EmojiConfigFactory() {
    }

    /** Null when no emoji font provider is available (emoji2 itself is not on the class path). */
    public static FontRequestConfig create(Context context) {
        return null;
    }
}
