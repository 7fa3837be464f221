/*
 * One listener class serves three menu icons and picks the MainActivity action from the kind given
 * at construction.
 */
package ui;

import android.view.View;

import obnefen.fourk.pages.MainActivity;

/**
 * Clicks on MainActivity's menu icons (non-TV devices): kind 0 the exit icon (exit dialog), kind 1
 * the menu toggle row (expand/collapse), kind 2 the account icon (account dialog).
 */
public final class MenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MenuClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 or 1 reaches the default branch, so kind 2 and any unknown value
        // open the account dialog.
        switch (this.kind) {
            case 0:
                this.activity.showExitDialog();
                // Each return keeps a case from falling through into the next action.
                return;
            case 1:
                this.activity.toggleMenu();
                return;
            default:
                this.activity.showAccountDialog();
        }
    }
}
