/*
 * Negative-button handler shared by three screens; kind only records which screen built it and
 * does not change the behaviour.
 */
package app.dialogs;

import android.content.DialogInterface;

/**
 * Cancel of the "install external player?" dialog (movie browse 1, movie details 0, series
 * details 2): closes the dialog, nothing else.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() rather than dismiss() also fires any cancel listener set on the dialog before
        // it closes.
        dialog.cancel();
    }
}
