/*
 * Gives a panel its own D-pad navigation: handle filters out key-ups, hidden panels and panels
 * without focus, then either clicks the focused control or moves focus. moveFocus relies on
 * isInside to keep focus from leaving the panel. The boolean result tells the caller whether the
 * key was consumed.
 */
package com.zalnevio.status;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * D-pad handling for the controls of the full-screen info panel on TV: while the panel is shown
 * and one of its controls has focus, Left/Right move between its controls and Center/Enter clicks
 * the focused one. Any other key, or a hidden panel, is left to the caller (returns false).
 */
public final class TvControls {

    private TvControls() {
    }

    public static boolean handle(View panel, KeyEvent event) {
        // Only key-down is acted on, so one press clicks or moves once and does not act again on
        // key-up.
        if (panel == null || event == null || event.getAction() != KeyEvent.ACTION_DOWN
                || panel.getVisibility() != View.VISIBLE || !panel.hasFocus()) {
            return false;
        }
        View focused = panel.findFocus();
        if (focused == null) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return focused.performClick();
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return moveFocus(panel, focused, View.FOCUS_LEFT);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return moveFocus(panel, focused, View.FOCUS_RIGHT);
            default:
                return false;
        }
    }

    /** Moves focus to the next control inside the panel; false when there is none that way. */
    public static boolean moveFocus(View panel, View focused, int direction) {
        // focusSearch looks across the whole window, so a candidate outside the panel is refused
        // and the key is left unconsumed.
        View next = focused.focusSearch(direction);
        if (next == null || !isInside(panel, next)) {
            return false;
        }
        return next.requestFocus(direction);
    }

    public static boolean isInside(View panel, View view) {
        View current = view;
        while (current != null) {
            if (current == panel) {
                return true;
            }
            // Climbs the parents until it meets the panel or reaches a parent that is not a
            // ViewGroup, which ends the walk at the top of the view tree.
            current = current.getParent() instanceof ViewGroup ? (View) current.getParent() : null;
        }
        return false;
    }
}
