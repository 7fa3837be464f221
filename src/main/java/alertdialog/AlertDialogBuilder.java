package alertdialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Library piece: appcompat's AlertDialog.Builder with its params written as fields;
 * create() applies them to the real builder.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public final AlertParams params = new AlertParams();

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        setMessage(params.message);
        setCancelable(params.cancelable);
        setPositiveButton(params.positiveButtonText, params.positiveButtonListener);
        setNegativeButton(params.negativeButtonText, params.negativeButtonListener);
        return super.create();
    }
}
