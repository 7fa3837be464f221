/*
 * Handles clicks for the mobile series player, with mode choosing the action. Mode 0 finishes the
 * activity when it is in picture-in-picture, and otherwise enters picture-in-picture. Mode 1 hides
 * visible controls and cancels their pending auto-hide. Any other mode shows hidden controls and
 * schedules their hide. Visibility values 0 and 8 are Android's View.VISIBLE and View.GONE.
 */
package app.series.player;

import android.os.Build;
import android.view.View;

import obnefen.fourk.pages.series.SeriesMobilePlayerActivity;

public final class SeriesMobileClickListener implements View.OnClickListener {

    public final SeriesMobilePlayerActivity activity;
    /**
     * Fixed at construction. Each view gets its own instance carrying the action it needs.
     */
    public final int mode;

    public SeriesMobileClickListener(SeriesMobilePlayerActivity seriesMobilePlayerActivity, int mode) {
        this.mode = mode;
        this.activity = seriesMobilePlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        SeriesMobilePlayerActivity seriesMobilePlayerActivity = this.activity;
        switch(i) {
            case 0:
            {
                int i2 = SeriesMobilePlayerActivity.staticMarker;

                // Picture-in-picture needs API 26, and below that this mode does nothing.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (seriesMobilePlayerActivity.isInPictureInPictureMode()) {
                        seriesMobilePlayerActivity.finish();
                    }
                    else {
                        seriesMobilePlayerActivity.enterPipMode();
                    }
                }
                return;
            }
            case 1:
            {
                int i3 = SeriesMobilePlayerActivity.staticMarker;

                if (seriesMobilePlayerActivity.controlsLayout.getVisibility() == 0) {
                    // The pending hide is cancelled so it does not fire against controls that are
                    // already gone.
                    seriesMobilePlayerActivity.hideHandler.removeCallbacks(seriesMobilePlayerActivity.hideRunnable);
                    seriesMobilePlayerActivity.controlsLayout.setVisibility(8);
                }
                return;
            }
            default:
            {
                int i4 = SeriesMobilePlayerActivity.staticMarker;

                // Only GONE controls are reshown. Controls that are already visible keep their
                // current hide timer.
                if (seriesMobilePlayerActivity.controlsLayout.getVisibility() == 8) {
                    seriesMobilePlayerActivity.controlsLayout.setVisibility(0);
                    seriesMobilePlayerActivity.scheduleControlsHide();
                }
                return;
            }
        }

    }
}
