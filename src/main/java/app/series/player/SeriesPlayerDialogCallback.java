/*
 * Handles the resume, exit and other player dialogs by mode, changing the activity's controls,
 * focus and playback directly. Play Next and Exit map onto the negative and positive actions, so
 * their effect also depends on mode.
 */
package app.series.player;

import app.dialogs.DialogActionListener;
import app.dialogs.DialogCallback;

import obnefen.fourk.pages.series.SeriesPlayerActivity;

/**
 * Same mode meanings as SeriesMobileControlListener: 0 for the resume dialog, 1 for the exit
 * dialog, and the default branches for others such as the error dialog.
 */
public final class SeriesPlayerDialogCallback implements DialogCallback, DialogActionListener {

    public final SeriesPlayerActivity activity;

    public SeriesPlayerDialogCallback(SeriesPlayerActivity seriesPlayerActivity, int mode) {
        this.mode = mode;
        this.activity = seriesPlayerActivity;
    }
    /**
     * Shows the controls, restarts currentUrl from 0 and starts a fresh hide countdown.
     */
    public void replayFromStart(){
        int i = SeriesPlayerActivity.staticMarker;
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        // 0 is View.VISIBLE.
        seriesPlayerActivity.controlsLayout.setVisibility(0);
        seriesPlayerActivity.startPlayback(0L, seriesPlayerActivity.currentUrl);
        // Removing the pending hide before scheduling a new one leaves a single hide countdown.
        seriesPlayerActivity.hideHandler.removeCallbacks(seriesPlayerActivity.hideRunnable);
        seriesPlayerActivity.scheduleControlsHide();
        // progressView is made non-focusable so the D-pad focus request lands on defaultFocusView.
        seriesPlayerActivity.progressView.setFocusable(false);
        seriesPlayerActivity.defaultFocusView.requestFocus();
    }

    public final int mode;
    @Override
    public void onDismissed() {
        switch (mode) {
            case 0:
                // Dismissing the resume dialog counts the same as choosing start over.
                replayFromStart();
                break;
            default:
                break;

        }

    }

    @Override
    public final void onPositive() {
        int i = this.mode;
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        switch(i) {
            case 0:
            {
                seriesPlayerActivity.resumeDialog.dismiss();
                seriesPlayerActivity.controlsLayout.setVisibility(0);
                // Resuming also keeps focus off progressView before playback restarts at
                // resumePosition.
                seriesPlayerActivity.progressView.setFocusable(false);
                seriesPlayerActivity.defaultFocusView.requestFocus();
                String str = seriesPlayerActivity.currentUrl;
                // Playback restarts at resumePosition on currentUrl.
                seriesPlayerActivity.startPlayback(seriesPlayerActivity.resumePosition, str);
                seriesPlayerActivity.hideHandler.removeCallbacks(seriesPlayerActivity.hideRunnable);
                seriesPlayerActivity.scheduleControlsHide();
                return;
            }
            case 1:
            {
                seriesPlayerActivity.exitDialog.dismiss();
                // Progress is saved before finishing so the position is kept.
                seriesPlayerActivity.saveProgress();
                seriesPlayerActivity.finish();
                return;
            }
            default:
            {
                // Other modes finish without calling saveProgress.
                seriesPlayerActivity.finish();
                return;
            }
        }

    }

    @Override
    public final void onNegative() {
        int i = this.mode;
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        switch(i) {
            case 0:
            {
                // Start over gives the same result as dismissing the resume dialog.
                replayFromStart();
                return;
            }
            case 1:
            {
                // Cancelling before scheduling keeps a single pending hide.
                seriesPlayerActivity.hideHandler.removeCallbacks(seriesPlayerActivity.hideRunnable);
                seriesPlayerActivity.controlsLayout.setVisibility(0);
                seriesPlayerActivity.scheduleControlsHide();
                seriesPlayerActivity.defaultFocusView.requestFocus();
                return;
            }
            default:
            {
                // On the last episode, nothing happens.
                if (seriesPlayerActivity.episodeIndex < seriesPlayerActivity.episodes.size() - 1) {
                    seriesPlayerActivity.episodeIndex++;
                    // The index is advanced before saveProgress runs.
                    seriesPlayerActivity.saveProgress();
                    seriesPlayerActivity.playEpisode(seriesPlayerActivity.episodeIndex);
                    return;
                }
                return;
            }
        }

    }

    // PlayNextDialogFragment: Exit is this dialog's positive action, Play Next its negative one.
    @Override
    public void onPlayNext() {
        // In modes 0 and 1 this replays from the start or reshows the controls; only other modes
        // move on to the next episode.
        onNegative();
    }

    @Override
    public void onExit() {
        // In modes other than 1 this finishes without calling saveProgress.
        onPositive();
    }
}
