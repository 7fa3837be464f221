/*
 * A dialog fragment that returns a preset AlertDialog when one is set; otherwise it builds one
 * empty AlertDialog, caches it and returns it. Cancel events go to an optional listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import checks.Preconditions;

public class AlertDialogFragment extends DialogFragment {
    public AlertDialog alertDialog;
    public AlertDialog defaultDialog;
    public DialogInterface.OnCancelListener cancelListener;

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        AlertDialog d ;
        // With no preset dialog, the fragment turns off its own dialog showing. The fallback is
        // built on the first call and the same instance is returned on every later call.
        if (alertDialog == null) {
            setShowsDialog(false);
            if (defaultDialog == null) {
                Context context = getContext();
                // The builder needs a context, so a fragment that is not attached fails here
                // rather than inside the builder.
                Preconditions.checkNotNull(context);
                defaultDialog = new AlertDialog.Builder(context).create();
            }
            d = defaultDialog;
        }
        else
        d=alertDialog;
        return d;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // With no listener set, a cancel is silently ignored.
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }
}
