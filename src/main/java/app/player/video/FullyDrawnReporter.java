/*
 * Abstract reporter whose subclasses decide when to report.
 */
package app.player.video;

/** Library piece: androidx.activity FullyDrawnReporter. */
public abstract class FullyDrawnReporter {
    public abstract void reportIfDone();
}
