/*
 * Clamps a long value into the range from min to max.
 */
package app.util;

/** Library piece: media3 Util statics (constrainValue). */
public final class FlagHolder {
    private FlagHolder() {
    }

    /**
     * constrain(15, 0, 10) first takes min(15, 10) = 10, then max(0, 10) = 10. When min exceeds
     * max, min is returned.
     */
    public static long constrain(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
