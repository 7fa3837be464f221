/*
 * Static helper that hands a SurfaceControl transaction to the root surface control, so it is
 * applied with the next drawn frame.
 */
package playback;

import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;

/** Library piece: media3 PlayerView's API-34 outline for AttachedSurfaceControl.applyTransactionOnDraw. */
public final class SurfaceControlCalls {
    private SurfaceControlCalls() {
    }

    public static void applyOnDraw(AttachedSurfaceControl rootSurfaceControl, SurfaceControl.Transaction transaction) {
        // rootSurfaceControl must be non-null.
        rootSurfaceControl.applyTransactionOnDraw(transaction);
    }
}
