package app.player.video;

/** Library piece (GUIDE 2.4): library task run by DispatchRunnable kind 23. */
public interface PendingUpdate {
    void update();
}
