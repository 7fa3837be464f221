/*
 * Runnable whose run does nothing, for APIs that require a completion callback.
 */
package tracks;

/** Library piece: media3 PlayerView's no-op "sync complete" callback for SurfaceSyncGroup.add. */
public final class SyncCompleteTask implements Runnable {
    @Override
    public void run() {
    }
}
