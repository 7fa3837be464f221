/*
 * Click handler for ConfirmDialogFragment, with kind picking the action: 0 dismisses, 1 reports
 * onNegative and then dismisses, and any other value reports onPositive and leaves the dialog
 * open.
 */
package app.dialogs;

import android.view.View;

public final class DialogClickListener2 implements View.OnClickListener {

    public final int kind;

    public final ConfirmDialogFragment dialog;

    public DialogClickListener2(ConfirmDialogFragment confirmDialogFragment, int i2) {
        this.kind = i2;
        this.dialog = confirmDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                ConfirmDialogFragment confirmDialogFragment = this.dialog;
                // onNegative runs before dismiss, so the callback sees it before onDismissed.
                confirmDialogFragment.callback.onNegative();
                confirmDialogFragment.dismiss();
                return;
            default:
                // The dialog stays open here; closing it after a positive answer is left to the
                // callback.
                this.dialog.callback.onPositive();
                return;
        }
    }
}
