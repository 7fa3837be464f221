/*
 * Strips helper frames from a throwable's stack trace so that the trace starts at the caller.
 */
package app.util.functional;

import java.util.Arrays;

/** Library piece: kotlin Intrinsics.sanitizeStackTrace (package-private in kotlin-stdlib). */
public final class StackTraces {
    private StackTraces() {
    }

    /** Drops the stack frames up to and including the last one of {@code className}. */
    public static void sanitize(Throwable throwable, String className) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        // Stays -1 when className never appears, so copyOfRange then keeps the whole trace.
        int lastIntrinsic = -1;
        // The loop scans every frame instead of stopping at the first match. With matches at
        // indexes 0 and 2 of five frames, only frames 3 and 4 remain.
        for (int i = 0; i < stackTrace.length; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                lastIntrinsic = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIntrinsic + 1, stackTrace.length));
    }
}
