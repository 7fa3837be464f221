package app.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.m_2;

/**
 * One key listener is shared by several dialog fragments; kind selects which fragment type target
 * is cast to.
 */
public final class KeyEventHandler implements DialogInterface.OnKeyListener {

    public final int kind;
    public final m_2 target;

    public KeyEventHandler(m_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returning true consumes the key; false lets the dialog handle it normally.
     */
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0: {
                AddPlaylistFragment fragment = (AddPlaylistFragment) this.target;
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int pressed = event.getKeyCode();
                    // 21 is KEYCODE_DPAD_LEFT and 22 is KEYCODE_DPAD_RIGHT. Left is swallowed
                    // while firstLeftView, secondLeftView, fullWidthView or leftButton holds
                    // focus, and right likewise for the right-hand views, so focus cannot move
                    // further that way.
                    if (pressed != 21) {
                        if (pressed == 22 && (fragment.firstRightView.hasFocus() || fragment.secondRightView.hasFocus() || fragment.fullWidthView.hasFocus() || fragment.rightButton.hasFocus())) {
                            handled = true;
                        }
                    } else if (fragment.firstLeftView.hasFocus() || fragment.secondLeftView.hasFocus() || fragment.fullWidthView.hasFocus() || fragment.leftButton.hasFocus()) {
                        handled = true;
                    }
                }

                return handled;
            }
            case 1: {
                MoreEpisodesFragment fragment = (MoreEpisodesFragment) this.target;
                // Only the key-down of back closes the dialog; the matching key-up is not
                // consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    fragment.P(false, false);
                    return true;
                }
                return false;
            }
            case 2: {
                ConfirmDialogFragment fragment = (ConfirmDialogFragment) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    fragment.P(false, false);
                    return true;
                }
                return false;
            }
            case 3: {
                CategoryVisibilityFragment fragment = (CategoryVisibilityFragment) this.target;
                // Action 0 is ACTION_DOWN; keyCode here equals event.getKeyCode().
                if (event.getAction() == 0) {
                    if (keyCode == 21 && fragment.centerView.hasFocus()) {
                        fragment.leftButton.requestFocus();
                        return true;
                    }

                    if (keyCode == 22 && fragment.centerView.hasFocus()) {
                        fragment.rightButton.requestFocus();
                        return true;
                    }
                }

                return false;
            }
            case 4: {
                LanguageListFragment fragment = (LanguageListFragment) this.target;
                if (event.getAction() == 0) {
                    if (keyCode == 21 && fragment.centerView.hasFocus()) {
                        fragment.leftButton.requestFocus();
                        return true;
                    }

                    if (keyCode == 22 && fragment.centerView.hasFocus()) {
                        fragment.rightButton.requestFocus();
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
                        // Up leaves the list only from row 0. The input is made focusable first
                        // because requestFocus has no effect on a view that is not focusable.
                        if (fragment.channelList.hasFocus() && fragment.selectedIndex == 0) {
                            fragment.searchInput.setFocusable(true);
                            fragment.searchInput.requestFocus();
                            return true;
                        }
                    } else if (pressed == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (fragment.searchInput.hasFocus()) {
                            // The input is made unfocusable while the list has focus, so list
                            // navigation cannot land on it; the up branch restores it.
                            fragment.searchInput.setFocusable(false);
                            fragment.channelList.requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
            case 6: {
                NoConnectionFragment fragment = (NoConnectionFragment) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    fragment.P(false, false);
                    return true;
                }
                return false;
            }
            case 7: {
                ParentPasswordFragment fragment = (ParentPasswordFragment) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    fragment.P(false, false);
                    return true;
                }
                return false;
            }

            // Handles kind 8 and any value not matched above.
            default: {
                ColorPickerFragment fragment = (ColorPickerFragment) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        ((m_2) fragment).P(false, false);
                        return true;
                    }

                    // near the end of the list, moving down jumps to the button without consuming the key
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && fragment.colorList.hasFocus() && fragment.focusedIndex > fragment.colorAdapter.itemCount() - 6) {
                        // With 20 colours this fires for focusedIndex 15 to 19.
                        fragment.applyButton.requestFocus();
                    }
                }

                return false;
            }
        }
    }
}
