/*
 * A yes/no dialog whose texts come from newInstance and whose outcome goes to a DialogCallback.
 * onCreateView fills the title, message and button labels and wires three DialogClickListener2
 * instances. A tap on the root view dismisses, the negative button reports onNegative and then
 * dismisses, and the positive button reports onPositive only. Every dismissal passes through
 * onDismiss, which forwards onDismissed when a callback is set.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import obnefen.fourk.R;

public class ConfirmDialogFragment extends DialogFragment
{
    /**
     * Set by the opener. A dialog restored without it (after a rotation) closes at once.
     */
    public DialogCallback callback;
    public String title, message, positiveText, negativeText;
    public TextView titleView, messageView;
    public Button positiveButton, negativeButton;

    /**
     * The texts are kept in plain fields rather than in an arguments Bundle, so a recreated
     * instance has them null.
     */
    public static ConfirmDialogFragment newInstance(
            String title,
            String message,
            String positiveText,
            String negativeText)
    {
        ConfirmDialogFragment f = new ConfirmDialogFragment();
        f.title = title;
        f.message = message;
        f.positiveText = positiveText;
        f.negativeText = negativeText;
        return f;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // The null check is needed because onCreate dismisses restored instances that have no
        // callback.
        if (callback != null) {callback.onDismissed();}
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (callback == null) {dismiss();}
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        View dialog = inflater.inflate(
                R.layout.confirm_dialog,
                container,
                false
        );
        // A tap on the root closes the dialog with no positive or negative report; the buttons
        // handle their own clicks.
        dialog.setOnClickListener(new DialogClickListener2(this, 0));

        titleView = dialog.findViewById(R.id.confirm_title);
        messageView = dialog.findViewById(R.id.message);

        titleView.setText(title);
        messageView.setText(message);

        positiveButton = dialog.findViewById(R.id.ok_btn);
        negativeButton = dialog.findViewById(R.id.cancel_btn);

        negativeButton.setOnClickListener(new DialogClickListener2(this, 1));

        positiveButton.setOnClickListener(new DialogClickListener2(this, 2));

        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        // Key events go to KeyEventHandler kind 2.
        getDialog().setOnKeyListener(new KeyEventHandler(this, 2));
        // Focus starts on the negative button, so pressing select right away takes the negative
        // path.
        negativeButton.requestFocus();

        return dialog;
    }
}
