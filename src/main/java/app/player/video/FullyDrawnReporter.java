package app.player.video;

/** Library piece (GUIDE 2.4): androidx.activity FullyDrawnReporter (guess; not in activity 1.2.4). */
public abstract class FullyDrawnReporter {
    public abstract void reportIfDone();
}
