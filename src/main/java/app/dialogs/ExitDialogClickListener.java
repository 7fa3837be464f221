package app.dialogs;

import android.view.View;

/**
 * Click listener for the Play Next dialog buttons.
 */
public final class ExitDialogClickListener implements View.OnClickListener {
    /**
     * Action 0 (Play Next) notifies callback and then dismisses. Any other action calls onExit
     * without dismissing here. The owner's callback must be set.
     */
    public final int action;
    public final PlayNextDialogFragment owner;

    public ExitDialogClickListener(PlayNextDialogFragment fragment, int idx) {
        this.action = idx;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Play Next: notify and close the dialog
                this.owner.callback.onPlayNext();
                this.owner.dismiss();
                break;
            default:
                // Exit
                this.owner.callback.onExit();
                break;
        }
    }
}
