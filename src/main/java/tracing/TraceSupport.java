package tracing;

import android.os.Build;

/** Library piece (GUIDE 2.4): SDK level holder read before trace sections. */
public final class TraceSupport {
    public static final int apiLevel = Build.VERSION.SDK_INT;

    private TraceSupport() {
    }
}
