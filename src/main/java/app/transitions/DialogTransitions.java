/*
 * Shared helper for opening a dialog while an earlier one is still showing: it removes that
 * earlier dialog in a transaction the back stack can reverse.
 */
package app.transitions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/** The "dialog already shown" branch that every dialog opening shares. */
public final class DialogTransitions {

    private DialogTransitions() {
    }

    /**
     * Removes the dialog that is already shown, puts the removal on the back stack under name and
     * commits (allowStateLoss chooses commitAllowingStateLoss).
     */
    public static int removeExisting(FragmentTransaction ft, Fragment existing, String name, boolean allowStateLoss) {
        // Order matters here. addToBackStack must come before commit, or the removal could not be
        // undone with back. commitAllowingStateLoss avoids the IllegalStateException that commit
        // throws once the host's state is saved.
        ft.remove(existing);
        ft.addToBackStack(name);
        return allowStateLoss ? ft.commitAllowingStateLoss() : ft.commit();
    }
}
