package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.m_2;

import checks.Preconditions;

public class AlertDialogFragment extends m_2 {
    public AlertDialog alertDialog;
    public AlertDialog defaultDialog;
    public DialogInterface.OnCancelListener cancelListener;

    @Override
    public final Dialog Q() {
        AlertDialog d ;
        // An explicitly set alertDialog wins. Otherwise one default dialog is built on first use
        // and reused after that.
        if (alertDialog == null) {
            o0 = false;
            if (defaultDialog == null) {
                Context context = j();
                // Building the default dialog needs a context, so this fails if none is available.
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
        // A cancel is forwarded only when a listener has been set.
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }
}
