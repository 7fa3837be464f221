/*
 * Split into three methods so the caller can handle each outcome separately.
 */
package app.dialogs;

/**
 * Result of the PIN dialog (PinEntryFragment.callback). ClickHandler2 kind 3 reports an empty
 * entry, a match (after the dialog is dismissed) or a mismatch (before the field is cleared).
 */
public interface PinCallback {
    void onEmpty();

    void onMatch();

    void onMismatch();
}
