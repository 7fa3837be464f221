/*
 * Callback interface a popup calls into; which method runs depends on how the popup was closed.
 */
package dialogs;

/**
 * Result actions of the app's small popups: leave the app (exit confirm), close the screen behind
 * a popup after its OK (hideOverlay), or the popup was cancelled (onClosed).
 */
public interface DialogActions {
    void exitApp();

    void hideOverlay();

    void onClosed();
}
