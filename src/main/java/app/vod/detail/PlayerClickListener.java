/*
 * One click-listener class serving two actions on the mobile movie player, chosen by kind.
 */
package app.vod.detail;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import app.base.PlayerHost;

import obnefen.fourk.pages.movie.MovieMobilePlayerActivity;

/**
 * Case 0 closes the player in picture-in-picture mode and enters it otherwise;
 * the other case shows the hidden controls.
 */
public final class PlayerClickListener implements View.OnClickListener {
    public final int kind; public final MovieMobilePlayerActivity activity;
    public PlayerClickListener(MovieMobilePlayerActivity activity, int kind) { this.kind = kind; this.activity = activity; }
    @Override public final void onClick(View view) {
        MovieMobilePlayerActivity a = activity;
        switch (kind) {
            // Picture-in-picture calls need API 26, so on older devices this click does nothing.
            case 0:  { MovieMobilePlayerActivity a0 = a; if (Build.VERSION.SDK_INT >= 26) { if (((Activity) a0).isInPictureInPictureMode()) { ((Activity) a0).finish(); } else { ((PlayerHost) a0).enterPipMode(); } } break; }
            // Acts only when the controls are GONE (8); clicks while they show don't restart the
            // hide timer.
            default:  { MovieMobilePlayerActivity a0 = a; if (((PlayerHost) a0).controlsLayout.getVisibility() == 8) { ((PlayerHost) a0).controlsLayout.setVisibility(0); a0.scheduleHideControls(); } break; }
        }
    }
}
