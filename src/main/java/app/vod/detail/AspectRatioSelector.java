/*
 * Applies a chosen aspect-ratio option to the movie player and, as a refresh listener, saves watch
 * history. onSelected records the index and takes its label from AppConfig.aspectRatioNames. It
 * maps index 0 to fill and 1 to fit, indexes 2 to 5 to fixed height with ratios 16/9, 16/10, 4/3
 * and 3/2, and any other index to fit with ratio 0. It then shows the label and starts a kind-1
 * ControlsHider that hides it.
 */
package app.vod.detail;

import android.view.View;

import androidx.media3.ui.AspectRatioFrameLayout;

import app.base.PlayerHost;
import app.config.AppConfig;
import app.data.ChannelRepository;
import app.core.OnRefreshListener;
import app.dialogs.ChoiceListener;

import obnefen.fourk.pages.movie.MoviePlayerActivity;

/**
 * onSelected cancels the pending label task before replacing hideLabelTask, so an older countdown
 * can't hide the new label early; kind is read only by perform.
 */
public final class AspectRatioSelector implements OnRefreshListener, ChoiceListener {
    public final int kind; public final MoviePlayerActivity activity;
    public AspectRatioSelector(MoviePlayerActivity activity, int kind) { this.kind = kind; this.activity = activity; }
    // Resize modes: 0 fit, 2 fixed height, 3 fill; the label is shown for two seconds.
    @Override public final void onSelected(int which) { MoviePlayerActivity a = this.activity; a.aspectRatioIndex = which; String val = (String) AppConfig.aspectRatioNames().get(which); int mode = AspectRatioFrameLayout.RESIZE_MODE_FIT; float ratio = 0.0f; switch (which) { case 0: mode = AspectRatioFrameLayout.RESIZE_MODE_FILL; ratio = 0.0f; break; case 1: mode = AspectRatioFrameLayout.RESIZE_MODE_FIT; ratio = 0.0f; break; case 2: mode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT; ratio = 1.7777778f; break; case 3: mode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT; ratio = 1.6f; break; case 4: mode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT; ratio = 1.3333334f; break; case 5: mode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT; ratio = 1.5f; break; default: mode = AspectRatioFrameLayout.RESIZE_MODE_FIT; ratio = 0.0f; break; } a.aspectRatioFrame.setAspectRatio(ratio); a.playerView.setResizeMode(mode); a.aspectRatioLabel.setText(val); a.aspectRatioLabel.setVisibility(View.VISIBLE); a.handler.removeCallbacks(a.hideLabelTask); a.labelCountdown = 2; a.hideLabelTask = new ControlsHider(a, 1); a.hideLabelTask.run(); }
/**
 * Every kind copies the ChannelRepository singleton's watch history into prefsHelper.
 */
@Override public void perform() { switch(kind) { case 0: { MoviePlayerActivity a = activity; a.prefsHelper.setWatchHistory(ChannelRepository.getInstance(a).getWatchHistory()); break; } default: { MoviePlayerActivity a = activity; a.prefsHelper.setWatchHistory(ChannelRepository.getInstance(a).getWatchHistory()); break; } } }
}
