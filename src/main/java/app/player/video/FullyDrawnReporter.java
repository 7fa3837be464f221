package app.player.video;

/** Library piece (GUIDE 2.4): androidx.activity FullyDrawnReporter. */
public abstract class FullyDrawnReporter {
    public abstract void reportIfDone();
}
