/*
 * Static helper returning a new SurfaceControl.Transaction on each call; the caller owns it and
 * must apply or close it.
 */
package surfacecompat;

import android.view.SurfaceControl;

/** Library piece: media3 PlayerView's API outline creating a SurfaceControl.Transaction. */
public final class TransactionFactory {
    private TransactionFactory() {
    }

    public static SurfaceControl.Transaction create() {
        return new SurfaceControl.Transaction();
    }
}
