/*
 * Turns an array of ChannelGroup entries into a Typeface by collecting each entry's FontInfo and
 * passing them to TypefaceCompat. It holds one shared Impl and has no other state.
 */
package app.media;

import android.content.Context;
import android.graphics.Typeface;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontsContractCompat;
import sorting.ChannelGroup;

/** Library piece: androidx.core TypefaceCompat and its per-API impl; the library builds the typeface. */
public final class TypefaceSupport {
    public static final Impl impl = new Impl();

    private TypefaceSupport() {
    }

    public static class Impl {
        public Typeface createTypeface(Context context, ChannelGroup[] fonts, int style) {
            // One FontInfo per entry, in the same order; an empty array gives an empty info array.
            FontsContractCompat.FontInfo[] infos = new FontsContractCompat.FontInfo[fonts.length];
            for (int i = 0; i < fonts.length; i++) {
                infos[i] = fonts[i].info;
            }
            // The null cancellation signal means this call can't be cancelled once it has started.
            return TypefaceCompat.createFromFontInfo(context, null, infos, style);
        }
    }
}
