package loading;

/** Library piece (GUIDE 2.4): library countdown completed when it reaches 0 (class unknown). */
public abstract class PendingCountdown {
    public final Object lock = new Object();
    public boolean cancelled;
    public long remaining;
    public Throwable error;

    public abstract void complete();
}
