package app.dialogs;

import android.view.View;

/**
 * Action 0 is the dialog's root view, 1 the root_layout view and 2 the pay button. Actions 0 and 1
 * both call dismiss().
 */
public final class AccountDialogListener implements View.OnClickListener {

    public final int action;
    public final AccountInfoDialog dialog;

    public AccountDialogListener(AccountInfoDialog accountInfoDialog, int action) {
        this.action = action;
        this.dialog = accountInfoDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.homeHolder.getClass();
                return;
        }
    }
}
