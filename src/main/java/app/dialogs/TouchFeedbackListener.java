/*
 * Single touch listener for three targets, chosen by kind, with the target held as Object and cast
 * per kind. For the MoreEpisodesFragment close button and "see all" text it recolours on press,
 * release and cancel. On release it closes the dialog, and for see all it also finishes the player
 * activity. For a SearchController it runs the action on each release and uses the time since the
 * previous release to reset the armed flag.
 */
package app.dialogs;

import android.view.MotionEvent;
import android.view.View;

import app.search.SearchController;
import obnefen.fourk.R;
import obnefen.fourk.pages.series.SeriesMobilePlayerActivity;

public final class TouchFeedbackListener implements View.OnTouchListener {

    // 0: close button, 1: "see all" text, otherwise a SearchController tap
    public final int kind;

    /**
     * MoreEpisodesFragment for kinds 0 and 1, SearchController otherwise. A mismatched object
     * throws ClassCastException on the first touch.
     */
    public final Object target;

    public TouchFeedbackListener(int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action;
        switch (this.kind) {
            case 0:
                MoreEpisodesFragment moreEpisodesFragment = (MoreEpisodesFragment) this.target;
                moreEpisodesFragment.getClass();
                // Action 3 is ACTION_CANCEL. It restores the idle colour when the gesture is taken
                // away, then matches neither check below and returns false.
                if (motionEvent.getAction() == 3) {
                    moreEpisodesFragment.closeButton.setColorFilter(moreEpisodesFragment.getResources().getColor(R.color.home_buttons_text_hover_color));
                }
                action = motionEvent.getAction();
                // Action 0 is ACTION_DOWN. Returning true claims the gesture so the later
                // ACTION_UP reaches this listener.
                if (action == 0) {
                    moreEpisodesFragment.closeButton.setColorFilter(moreEpisodesFragment.getResources().getColor(R.color.white));
                    return true;
                }
                // Action 1 is ACTION_UP. It restores the idle colour and closes the dialog.
                if (motionEvent.getAction() == 1) {
                    moreEpisodesFragment.closeButton.setColorFilter(moreEpisodesFragment.getResources().getColor(R.color.home_buttons_text_hover_color));
                    moreEpisodesFragment.dismiss();
                }
                return false;
            case 1:
                MoreEpisodesFragment moreEpisodesFragment2 = (MoreEpisodesFragment) this.target;
                moreEpisodesFragment2.getClass();
                if (motionEvent.getAction() == 3) {
                    moreEpisodesFragment2.seeAllText.setTextColor(moreEpisodesFragment2.getResources().getColor(R.color.buttons_icon_box_bg));
                }
                action = motionEvent.getAction();
                if (action == 0) {
                    moreEpisodesFragment2.seeAllText.setTextColor(moreEpisodesFragment2.getResources().getColor(R.color.white));
                    return true;
                }
                if (motionEvent.getAction() == 1) {
                    moreEpisodesFragment2.seeAllText.setTextColor(moreEpisodesFragment2.getResources().getColor(R.color.buttons_icon_box_bg));
                    // The player is released before its activity finishes, and the dialog is
                    // dismissed last.
                    SeriesMobilePlayerActivity activity = moreEpisodesFragment2.playerState.activity;
                    activity.releasePlayer();
                    activity.finish();
                    moreEpisodesFragment2.dismiss();
                }
                return false;
            default:
                SearchController searchController = (SearchController) this.target;
                searchController.getClass();
                // Only ACTION_UP is acted on; every path returns false, leaving the view's own
                // handling in place.
                if (motionEvent.getAction() != 1) {
                    return false;
                }
                // If more than 300 ms have passed since the last release, or the clock went
                // backwards, armed is cleared before runAction, so runAction sees armed true only
                // on a quick repeat tap. Example: releases at 1000 and 1200 ms give 200 ms, so
                // armed stays true; a release at 1600 gives 400 ms, so armed becomes false.
                long elapsed = System.currentTimeMillis() - searchController.lastTapTime;
                if (elapsed < 0L || elapsed > 300L) {
                    searchController.armed = false;
                }
                searchController.runAction();
                // After each run armed is set and the time is recorded, so the next release is
                // measured from this one.
                searchController.armed = true;
                searchController.lastTapTime = System.currentTimeMillis();
                return false;
        }
    }
}
