package app.vod.detail;

import app.base.PlayerHost;
import app.config.AppConfig;
import app.data.ChannelRepository;
import app.core.OnRefreshListener;
import app.dialogs.ChoiceListener;

import obnefen.fourk.pages.movie.MoviePlayerActivity;

/**
 * kind only affects perform, where both values save watch history.
 */
public final class AspectRatioSelector implements OnRefreshListener, ChoiceListener {
    public final int kind; public final MoviePlayerActivity activity;
    public AspectRatioSelector(MoviePlayerActivity activity, int kind) { this.kind = kind; this.activity = activity; }
    // Resize modes: 0 fit, 2 fixed height, 3 fill; the label is shown for two seconds.
    @Override public final void onSelected(int which) { MoviePlayerActivity a = this.activity; a.aspectRatioIndex = which; String val = (String) AppConfig.aspectRatioNames().get(which); int mode = 0; float ratio = 0.0f; switch (which) { case 0: mode = 3; ratio = 0.0f; break; case 1: mode = 0; ratio = 0.0f; break; case 2: mode = 2; ratio = 1.7777778f; break; case 3: mode = 2; ratio = 1.6f; break; case 4: mode = 2; ratio = 1.3333334f; break; case 5: mode = 2; ratio = 1.5f; break; default: mode = 0; ratio = 0.0f; break; } ((PlayerHost) a).aspectRatioFrame.setAspectRatio(ratio); ((PlayerHost) a).playerView.setResizeMode(mode); a.aspectRatioLabel.setText(val); a.aspectRatioLabel.setVisibility(0); a.handler.removeCallbacks(a.hideLabelTask); a.labelCountdown = 2; a.hideLabelTask = new ControlsHider(a, 1); a.hideLabelTask.run(); }
/**
 * Both kinds copy the watch history from the EntryPoint singleton into prefs.
 */
@Override public void perform() { switch(kind) { case 0: { MoviePlayerActivity a = activity; a.prefsHelper.setWatchHistory(ChannelRepository.getInstance(a).getWatchHistory()); break; } default: { MoviePlayerActivity a = activity; a.prefsHelper.setWatchHistory(ChannelRepository.getInstance(a).getWatchHistory()); break; } } }
}
