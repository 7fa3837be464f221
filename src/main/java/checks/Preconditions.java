/*
 * Generic null guard: it returns the reference unchanged so it can be used inline, or throws
 * NullPointerException.
 */
package checks;

/** Library piece: gms common.internal.Preconditions. */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
