package alertdialog;

import android.content.DialogInterface;

/**
 * Library piece: appcompat's AlertController.AlertParams, the values an
 * AlertDialogBuilder hands to the dialog it creates.
 */
public class AlertParams {
    public CharSequence message;
    public boolean cancelable = true;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
}
