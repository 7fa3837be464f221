/*
 * Updates MainActivity's leftNavAllowed flag when one of the series detail buttons gains focus,
 * based on the button's kind.
 */
package app.series.player;

import android.view.View;

import obnefen.fourk.pages.MainActivity;

/**
 * Focus on the series details buttons: play (0) and back (3) are at the screen's edges and allow
 * LEFT to open the side menu; trailer (1) and favourite (2) block it.
 */
public final class ButtonFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final SeriesDetailsFragment fragment;

    public ButtonFocusListener(SeriesDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus changes nothing, and neither does a fragment with no listener.
        if (!hasFocus || fragment.listener == null) {
            return;
        }
        switch (kind) {
            case 0:
            case 3:
                ((MainActivity) fragment.listener).leftNavAllowed = true;
                break;
            // Any kind other than 0 or 3 blocks left navigation.
            default:
                ((MainActivity) fragment.listener).leftNavAllowed = false;
                break;
        }
    }
}
