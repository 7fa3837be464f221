/*
 * Handles OK and Cancel for a MessageListFragment, with kind choosing the action. Kind 0 hands the
 * fragment's selectedIndex to its SettingSaver and dismisses; any other kind only dismisses.
 */
package app.dialogs;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {

    /**
     * 0 confirms, any other value cancels.
     */
    public final int kind;

    public final MessageListFragment fragment;

    public ConfirmClickListener(MessageListFragment messageListFragment, int i2) {
        this.kind = i2;
        this.fragment = messageListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MessageListFragment messageListFragment = this.fragment;
                // selectedIndex is read at click time, not when the listener was built.
                messageListFragment.selectionCallback.save(messageListFragment.selectedIndex);
                messageListFragment.dismiss();
                return;
            default:
                this.fragment.dismiss();
                return;
        }
    }
}
