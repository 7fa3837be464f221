/*
 * Static Java entry point to Kotlin's indexOfAny. It returns the first index at or after
 * startIndex of any of chars, or -1 when none occurs.
 */
package app.text;

import kotlin.text.StringsKt;

/** Library piece: kotlin StringsKt.indexOfAny. */
public final class StringSearch {
    private StringSearch() {
    }

    public static int indexOfAny(CharSequence text, char[] chars, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOfAny(text, chars, startIndex, ignoreCase);
    }
}
