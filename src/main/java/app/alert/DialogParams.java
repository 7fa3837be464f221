/*
 * A plain holder of a dialog's message, cancel flag and button texts and listeners; cancelable
 * starts true and every other field is null until set.
 */
package app.alert;

import android.content.DialogInterface;

/**
 * Library piece: appcompat's AlertController.AlertParams, the values a DialogBuilder
 * hands to the dialog it creates.
 */
public class DialogParams {
    public CharSequence message;
    public boolean cancelable = true;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
}
