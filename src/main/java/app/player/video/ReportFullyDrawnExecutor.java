/*
 * Holds the runnable that is currently pending, if any.
 */
package app.player.video;

/** Library piece: androidx.activity ComponentActivity.ReportFullyDrawnExecutorImpl. */
public class ReportFullyDrawnExecutor {
    public Runnable currentRunnable;
}
