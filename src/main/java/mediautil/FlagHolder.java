/*
 * Keeps the device's Android API level, as media3 reports it, in a single constant.
 */
package mediautil;

import androidx.media3.common.util.Util;

/** Library piece: media3 Util.SDK_INT. */
public final class FlagHolder {
    public static final int value = Util.SDK_INT;

    private FlagHolder() {
    }
}
