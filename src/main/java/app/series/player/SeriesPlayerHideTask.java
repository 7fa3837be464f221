/*
 * A one-second countdown timer for the series player activity, reposting itself through
 * hideHandler. Mode 0 counts down controlsCountdown and then hides the controls and marks them
 * hidden. Any other mode counts down overlayCountdown and then hides aspectLabel.
 */
package app.series.player;

import android.os.SystemClock;
import android.view.View;

import obnefen.fourk.pages.series.SeriesPlayerActivity;

public final class SeriesPlayerHideTask implements Runnable {

    public final SeriesPlayerActivity activity;
    public final int mode;


    public SeriesPlayerHideTask(SeriesPlayerActivity seriesPlayerActivity, int mode) {
        this.mode = mode;
        this.activity = seriesPlayerActivity;
    }

    @Override
    public final void run() {

        int i = this.mode;
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        switch(i) {

            case 0:
            {
                int i2 = seriesPlayerActivity.controlsCountdown;
                // With a countdown of 3, the runs go 3→2, 2→1 and 1→0, and the fourth run, about
                // three seconds after the first, hides the controls.
                if(i2 < 1) {
                    seriesPlayerActivity.setControlsShown(false);
                    seriesPlayerActivity.controlsLayout.setVisibility(8);
                    return;
                }
                seriesPlayerActivity.controlsCountdown = i2 - 1;
                // Posting at uptime + 1000 ms schedules the next tick one second later. It posts
                // the activity's hideRunnable, not this object.
                seriesPlayerActivity.hideHandler.postAtTime(seriesPlayerActivity.hideRunnable, SystemClock.uptimeMillis() + 1000);
                return;
            }

            default:
            {
                int i3 = seriesPlayerActivity.overlayCountdown;
                if(i3 < 1) {
                    seriesPlayerActivity.aspectLabel.setVisibility(View.GONE);
                    return;
                }
                seriesPlayerActivity.overlayCountdown = i3 - 1;
                // The overlay tick reposts the activity's hideTask, a separate field from
                // hideRunnable, so the two countdowns are scheduled independently.
                seriesPlayerActivity.hideHandler.postAtTime(seriesPlayerActivity.hideTask, SystemClock.uptimeMillis() + 1000);
                return;
            }

        }
    }
}
