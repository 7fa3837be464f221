/*
 * Dialog subclass that only forwards the context and adds nothing else.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain window dialog for small popups (the "playlist uploaded" message of AddPlaylistFragment).
 * The caller sets the content view and the buttons.
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }
}
