/*
 * Holds a mutable count of pending work.
 */
package app.player.video;

/** Library piece: counter decremented by DispatchRunnable kind 0. */
public class PendingCounter {
    public int pending;
}
