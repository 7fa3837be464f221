/*
 * Receives a ConfirmDialogFragment's outcome; onDismissed follows every close, including the one
 * after onNegative.
 */
package app.dialogs;

public interface DialogCallback {
    void onPositive();
    void onNegative();
    void onDismissed();
}
