package app.player.video;

/** Library piece (GUIDE 2.4): counter decremented by DispatchRunnable kind 0. */
public class PendingCounter {
    public int pending;
}
