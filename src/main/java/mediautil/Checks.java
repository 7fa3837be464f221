/*
 * Forwards to media3 Assertions: checkNotNull returns its argument when it passes, and checkState
 * fails when the expression is false.
 */
package mediautil;

import androidx.media3.common.util.Assertions;

/** Library piece: media3 Assertions. */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T reference) {
        return Assertions.checkNotNull(reference);
    }

    public static void checkState(boolean expression) {
        Assertions.checkState(expression);
    }
}
