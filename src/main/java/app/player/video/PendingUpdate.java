/*
 * Single-method task with no arguments and no result.
 */
package app.player.video;

/** Library piece: library task run by DispatchRunnable kind 23. */
public interface PendingUpdate {
    void update();
}
