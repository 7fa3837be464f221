/*
 * Countdown state guarded by lock: the remaining count, a cancel flag and an error. Subclasses
 * define what complete does.
 */
package loading;

/** Library piece: library countdown completed when it reaches 0. */
public abstract class PendingCountdown {
    public final Object lock = new Object();
    public boolean cancelled;
    public long remaining;
    public Throwable error;

    public abstract void complete();
}
