package app.dialogs;

import android.view.View;

/**
 * Click listener for selection dialog buttons.
 * Saves selected index on OK, dismisses on cancel.
 */
public final class DialogClickListener implements View.OnClickListener {
    /**
     * Action 0 saves dialog.selectedIndex before dismissing, and any other value only dismisses.
     * If nothing was picked, OK saves the index passed to newInstance.
     */
    public final int action;
    public final ListDialogFragment dialog;

    public DialogClickListener(ListDialogFragment fragment, int idx) {
        this.action = idx;
        this.dialog = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Save the new selection and close
                this.dialog.callback.save(this.dialog.selectedIndex);
                this.dialog.dismiss();
                break;
            default:
                // Just close without saving
                this.dialog.dismiss();
                break;
        }
    }
}
