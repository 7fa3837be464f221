package app.livetv;

import obnefen.fourk.pages.MainActivity;

/**
 * Edge callback of the home rows: true while the first card of a row has the focus, so DPAD left
 * may go on to the side menu of MainActivity.
 */
public final class FirstCardFocusCallback implements PlaylistCallback {
    public boolean value;
    public MainActivity activity;

    @Override
    public final void invoke(boolean value) {
        this.value = value;
        if (this.activity != null) {
            this.activity.leftNavAllowed = value;
        }
    }
}
