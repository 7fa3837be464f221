/*
 * Null check that throws NullPointerException with the caller's own message. A non-null value
 * passes silently, and nothing is returned.
 */
package app.util.functional;

/** Library piece: kotlin.jvm.internal.Intrinsics.checkNotNull(Object, String). */
public final class StringChecks {
    private StringChecks() {
    }

    /** Throws NullPointerException with the given message when value is null. */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
