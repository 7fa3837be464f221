/*
 * Focus listener for the detail screen's buttons: when a button gains focus, it sets the
 * activity's leftNavAllowed flag, which MovieInfoFragment.handleKeyEvent reads when the left D-pad
 * key arrives.
 */
package app.vod.detail;

import android.view.View;

public final class MovieFocusListener implements View.OnFocusChangeListener {

    /**
     * onCreateView passes 0 for back, 1 for play, 2 for trailer and 3 for favorite; 0 and 1 set
     * the flag true, and 2 and any other value set it false.
     */
    public final int kind;
    public final MovieInfoFragment fragment;

    public MovieFocusListener(MovieInfoFragment movieInfoFragment, int kind) {
        this.kind = kind;
        this.fragment = movieInfoFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = this.kind;
        MovieInfoFragment movieInfoFragment = this.fragment;

        switch (i) {
            case 0:
                // Losing focus leaves the flag as it was.
                if (hasFocus) {
                    movieInfoFragment.activity.leftNavAllowed = true;
                }
                break;

            case 1:
                if (hasFocus) {
                    movieInfoFragment.activity.leftNavAllowed = true;
                }
                break;

            case 2:
                if (hasFocus) {
                    movieInfoFragment.activity.leftNavAllowed = false;
                }
                break;

            default:
                if (hasFocus) {
                    movieInfoFragment.activity.leftNavAllowed = false;
                }
                break;
        }
    }
}
