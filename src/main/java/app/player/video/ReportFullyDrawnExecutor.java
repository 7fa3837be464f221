package app.player.video;

/** Library piece (GUIDE 2.4): androidx.activity ComponentActivity.ReportFullyDrawnExecutorImpl. */
public class ReportFullyDrawnExecutor {
    public Runnable currentRunnable;
}
