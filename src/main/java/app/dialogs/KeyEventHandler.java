/*
 * Handles key events for a set of dialog fragments, taking the fragment type and its key rules
 * from kind. Kind 0 is AddPlaylistFragment; 1, 2, 6 and 7 are dialogs that close on Back; 3 and 4
 * are list dialogs; 5 is channel search; any other value is the colour picker. Every branch acts
 * only on key-down events. A branch returns true when it consumed the key, so the dialog's default
 * handling does not run for it.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

public final class KeyEventHandler implements DialogInterface.OnKeyListener {

    /**
     * Picks the branch in onKey. target must be the fragment type that branch casts to, or onKey
     * throws ClassCastException.
     */
    public final int kind;
    public final DialogFragment target;

    public KeyEventHandler(DialogFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0: {
                AddPlaylistFragment fragment = (AddPlaylistFragment) this.target;
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int pressed = event.getKeyCode();
                    // 21 and 22 are KeyEvent.KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT. Left is
                    // swallowed while xtremeButton, usernameInput, nameInput or addButton has
                    // focus, and right while m3uButton, passwordInput, nameInput or urlInput has
                    // focus, so focus stays where it is.
                    if (pressed != 21) {
                        if (pressed == 22 && (fragment.m3uButton.hasFocus() || fragment.passwordInput.hasFocus() || fragment.nameInput.hasFocus() || fragment.urlInput.hasFocus())) {
                            handled = true;
                        }
                    } else if (fragment.xtremeButton.hasFocus() || fragment.usernameInput.hasFocus() || fragment.nameInput.hasFocus() || fragment.addButton.hasFocus()) {
                        handled = true;
                    }
                }

                return handled;
            }
            case 1: {
                MoreEpisodesFragment fragment = (MoreEpisodesFragment) this.target;
                // Back on key-down dismisses the dialog and returns true, so the dialog's own Back
                // handling does not also run; cases 2, 6 and 7 follow the same rule.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    fragment.dismiss();
                    return true;
                }
                return false;
            }
            case 2: {
                ConfirmDialogFragment fragment = (ConfirmDialogFragment) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    fragment.dismiss();
                    return true;
                }
                return false;
            }
            case 3: {
                CategoryVisibilityFragment fragment = (CategoryVisibilityFragment) this.target;
                // Reads the keyCode argument rather than event.getKeyCode(). From the list, left
                // (21) moves focus to okButton and right (22) to cancelButton; from any other view
                // the key is left to the default handling.
                if (event.getAction() == 0) {
                    if (keyCode == 21 && fragment.listView.hasFocus()) {
                        fragment.okButton.requestFocus();
                        return true;
                    }

                    if (keyCode == 22 && fragment.listView.hasFocus()) {
                        fragment.cancelButton.requestFocus();
                        return true;
                    }
                }

                return false;
            }
            case 4: {
                LanguageListFragment fragment = (LanguageListFragment) this.target;
                // Same focus rules as the category dialog: left from the list goes to okButton,
                // right goes to cancelButton.
                if (event.getAction() == 0) {
                    if (keyCode == 21 && fragment.listView.hasFocus()) {
                        fragment.okButton.requestFocus();
                        return true;
                    }

                    if (keyCode == 22 && fragment.listView.hasFocus()) {
                        fragment.cancelButton.requestFocus();
                        return true;
                    }
                }

                return false;
            }
            case 5: {
                ChannelSearchFragment fragment = (ChannelSearchFragment) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int pressed = event.getKeyCode();
                    if (pressed == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up leaves the grid for the search field only from the first result,
                        // lastPosition 0. The field is made focusable again first, because moving
                        // down turns its focusability off so that the grid keeps focus.
                        if (fragment.resultGrid.hasFocus() && fragment.lastPosition == 0) {
                            fragment.searchField.setFocusable(true);
                            fragment.searchField.requestFocus();
                            return true;
                        }
                    } else if (pressed == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (fragment.searchField.hasFocus()) {
                            fragment.searchField.setFocusable(false);
                            fragment.resultGrid.requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
            case 6: {
                NoConnectionFragment fragment = (NoConnectionFragment) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    fragment.dismiss();
                    return true;
                }
                return false;
            }
            case 7: {
                ParentPasswordFragment fragment = (ParentPasswordFragment) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    fragment.dismiss();
                    return true;
                }
                return false;
            }

            default: {
                ColorPickerFragment fragment = (ColorPickerFragment) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        fragment.dismiss();
                        return true;
                    }

                    // near the end of the list, moving down jumps to the button without consuming the key
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && fragment.colorGrid.hasFocus() && fragment.pendingIndex > fragment.adapter.getItemCount() - 6) {
                        fragment.okButton.requestFocus();
                    }
                }

                return false;
            }
        }
    }
}
