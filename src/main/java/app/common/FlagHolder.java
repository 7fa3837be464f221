/*
 * Holds the device SDK level, read once when the class is initialised.
 */
package app.common;

import androidx.media3.common.util.Util;

/** Library piece: media3 Util.SDK_INT, as ClickHandler2's library kind reads it. */
public final class FlagHolder {
    public static final int DEFAULT_FLAGS = Util.SDK_INT;

    private FlagHolder() {
    }
}
