/*
 * Answers the player's dialogs, with mode naming the dialog. Mode 0 is the resume prompt: positive
 * resumes at resumePosition, while negative or dismissal restarts from zero. Mode 1 is the exit
 * prompt: positive saves progress and finishes, and negative shows the controls again. Other
 * modes, such as 2 from the playback error dialog, finish on positive and move to the next episode
 * on negative. onPlayNext and onExit reuse onNegative and onPositive.
 */
package app.series.player;

import app.dialogs.DialogActionListener;
import app.dialogs.DialogCallback;

import obnefen.fourk.pages.series.SeriesMobilePlayerActivity;

public final class SeriesMobileControlListener implements DialogCallback, DialogActionListener {

    public final SeriesMobilePlayerActivity activity;
    public final int mode;

    public SeriesMobileControlListener(SeriesMobilePlayerActivity seriesMobilePlayerActivity, int mode) {
        this.mode = mode;
        this.activity = seriesMobilePlayerActivity;
    }
    /**
     * Restarts currentUrl at position 0. The hide timer is removed before being scheduled, so only
     * one hide stays pending.
     */
    public void replayFromStart(){
        int i = SeriesMobilePlayerActivity.staticMarker;
        SeriesMobilePlayerActivity seriesMobilePlayerActivity = this.activity;
        seriesMobilePlayerActivity.controlsLayout.setVisibility(0);
        seriesMobilePlayerActivity.startPlayback(0L, seriesMobilePlayerActivity.currentUrl);
        seriesMobilePlayerActivity.hideHandler.removeCallbacks(seriesMobilePlayerActivity.hideRunnable);
        seriesMobilePlayerActivity.scheduleControlsHide();
        seriesMobilePlayerActivity.defaultFocusView.requestFocus();
    }

    @Override
    public void onDismissed() {
        // For the resume prompt, dismissing counts as choosing to start over. Other modes ignore
        // dismissal.
        switch (mode) {
            case 0:
                replayFromStart();
                break;
            default:
                break;

        }

    }

    @Override
    public void onPositive() {
        int i = this.mode;
        SeriesMobilePlayerActivity seriesMobilePlayerActivity = this.activity;
        switch(i) {
            case 0:
            {
                seriesMobilePlayerActivity.resumeDialog.dismiss();
                seriesMobilePlayerActivity.controlsLayout.setVisibility(0);
                seriesMobilePlayerActivity.defaultFocusView.requestFocus();
                String str = seriesMobilePlayerActivity.currentUrl;
                // Resumes from the stored resumePosition, not from 0, once the dialog is closed
                // and the controls are shown.
                seriesMobilePlayerActivity.startPlayback(seriesMobilePlayerActivity.resumePosition, str);
                seriesMobilePlayerActivity.hideHandler.removeCallbacks(seriesMobilePlayerActivity.hideRunnable);
                seriesMobilePlayerActivity.scheduleControlsHide();
                return;
            }
            case 1:
            {
                seriesMobilePlayerActivity.exitDialog.dismiss();
                // Progress is saved before finish, while the activity still holds the current
                // episode and position.
                seriesMobilePlayerActivity.saveProgress();
                seriesMobilePlayerActivity.finish();
                return;
            }
            default:
            {
                seriesMobilePlayerActivity.finish();
                return;
            }
        }

    }

    @Override
    public void onNegative() {
        int i = this.mode;
        SeriesMobilePlayerActivity seriesMobilePlayerActivity = this.activity;
        switch(i) {
            case 0:
            {
                replayFromStart();
                return;
            }
            case 1:
            {
                seriesMobilePlayerActivity.hideHandler.removeCallbacks(seriesMobilePlayerActivity.hideRunnable);
                seriesMobilePlayerActivity.controlsLayout.setVisibility(0);
                seriesMobilePlayerActivity.scheduleControlsHide();
                seriesMobilePlayerActivity.defaultFocusView.requestFocus();
                return;
            }
            default:
            {
                // Advances only when a later episode exists. With 5 episodes, index 3 moves to 4
                // and plays it, and index 4 does nothing. The index is incremented before
                // saveProgress and playEpisode run.
                if (seriesMobilePlayerActivity.episodeIndex < seriesMobilePlayerActivity.episodes.size() - 1) {
                    seriesMobilePlayerActivity.episodeIndex++;
                    seriesMobilePlayerActivity.saveProgress();
                    seriesMobilePlayerActivity.playEpisode(seriesMobilePlayerActivity.episodeIndex);
                    return;
                }
                return;
            }
        }

    }

    // PlayNextDialogFragment: Exit is this dialog's positive action, Play Next its negative one.
    @Override
    public void onPlayNext() {
        onNegative();
    }

    @Override
    public void onExit() {
        onPositive();
    }
}
