/*
 * Two-way result callback; implementers decide what each choice does.
 */
package app.dialogs;

/**
 * Callback of PlayNextDialogFragment: the Play Next button calls onPlayNext (then the dialog is
 * dismissed), the Exit button calls onExit.
 */
public interface DialogActionListener {
    void onPlayNext();

    void onExit();
}
