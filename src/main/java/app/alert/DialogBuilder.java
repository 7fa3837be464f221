/*
 * Collects the message, the cancel flag and two buttons in params, and copies them onto the
 * builder only inside create(). Whatever the params hold at that moment is what the dialog gets.
 */
package app.alert;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Library piece: appcompat's AlertDialog.Builder with its params written as fields;
 * create() applies them to the real builder.
 */
public class DialogBuilder extends AlertDialog.Builder {
    public final DialogParams params = new DialogParams();

    public DialogBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        // These calls overwrite anything set earlier through the builder's own setters; a message
        // given to setMessage before create() is replaced by params.message, which is null if
        // unset.
        setMessage(params.message);
        setCancelable(params.cancelable);
        setPositiveButton(params.positiveButtonText, params.positiveButtonListener);
        setNegativeButton(params.negativeButtonText, params.negativeButtonListener);
        return super.create();
    }
}
