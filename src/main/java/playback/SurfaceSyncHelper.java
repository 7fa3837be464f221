/*
 * Holds a SurfaceSyncGroup for subclasses, which report through markSyncReady when they are ready.
 */
package playback;

import android.window.SurfaceSyncGroup;

/** Library piece: media3 PlayerView.SurfaceSyncGroupCompatV34. */
public abstract class SurfaceSyncHelper {
    public SurfaceSyncGroup syncGroup;

    public abstract void markSyncReady();
}
