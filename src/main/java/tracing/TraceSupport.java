/*
 * Reads the device SDK level once, at class load, into a static constant.
 */
package tracing;

import android.os.Build;

/** Library piece: SDK level holder read before trace sections. */
public final class TraceSupport {
    public static final int apiLevel = Build.VERSION.SDK_INT;

    private TraceSupport() {
    }
}
