/*
 * Click handler shared by both popup buttons, with kind choosing which holder method follows the
 * dismissal.
 */
package app.popup;

import android.app.Dialog;
import android.view.View;

import dialogs.DialogActions;

/**
 * Button of a CustomDialog popup: both buttons close the popup; OK (kind 0) then asks the holder
 * to close the screen behind it (hideOverlay), Cancel (kind 1) reports onClosed.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogActions holder;
    public final int kind;

    public DialogClickListener(Dialog dialog, DialogActions holder, int kind) {
        this.dialog = dialog;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before the holder is called, on either button.
        dialog.dismiss();
        if (kind == 0) {
            holder.hideOverlay();
        } else {
            holder.onClosed();
        }
    }
}
