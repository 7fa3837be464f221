/*
 * Asks for a PIN of at most four characters behind a single confirm button. newInstance stores the
 * given pin in a public field. Nothing in this class reads pin or callback afterwards. The confirm
 * click is handed to ClickHandler2 together with this fragment.
 */
package app.dialogs;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import obnefen.fourk.R;

/**
 * PIN entry dialog.
 */
public class PinEntryFragment extends DialogFragment {
    public Button confirmButton;
    public String pin;
    public PinCallback callback;
    public EditText pinField;

    public PinEntryFragment() {
    }

    public static PinEntryFragment newInstance(String pin) {
        PinEntryFragment fragment = new PinEntryFragment();
        fragment.pin = pin;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pin_enter, container, false);
        pinField = rootView.findViewById(R.id.pin_password);
        confirmButton = rootView.findViewById(R.id.btok);

        // Limit to 4 characters
        pinField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        confirmButton.setOnClickListener(new ClickHandler2(3, this));

        return rootView;
    }
}
