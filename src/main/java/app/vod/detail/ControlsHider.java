/*
 * Self-reposting countdown on the player activity's handler. Kind 0 counts controlsCountdown down
 * and then sets the controls layout GONE; other kinds do the same with labelCountdown and the
 * aspect-ratio label.
 */
package app.vod.detail;

import android.os.SystemClock;

import app.base.PlayerHost;

import obnefen.fourk.pages.movie.MoviePlayerActivity;

/**
 * Counts down once per second, then hides the controls (case 0) or the aspect ratio label.
 */
public final class ControlsHider implements Runnable {
    public final int kind; public final MoviePlayerActivity activity;
    public ControlsHider(MoviePlayerActivity activity, int kind) { this.kind = kind; this.activity = activity; }
    @Override public final void run() { switch (kind) {
        // Reposts the task held in hideControlsTask rather than this, so removeCallbacks on that
        // field ends the chain; a count of 2 hides the view about two seconds after the first run.
        case 0: { MoviePlayerActivity a = activity; int i = a.controlsCountdown; if (i < 1) { ((PlayerHost) a).controlsLayout.setVisibility(8); } else { a.controlsCountdown = i - 1; long t = SystemClock.uptimeMillis() + 1000; a.handler.postAtTime(a.hideControlsTask, t); } break; }
        default: { MoviePlayerActivity a = activity; int i = a.labelCountdown; if (i < 1) { a.aspectRatioLabel.setVisibility(8); } else { a.labelCountdown = i - 1; long t = SystemClock.uptimeMillis() + 1000; a.handler.postAtTime(a.hideLabelTask, t); } break; }
    } }
}
