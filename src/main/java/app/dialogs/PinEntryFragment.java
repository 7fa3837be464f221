package app.dialogs;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.m_2;

import obnefen.fourk.R;

/**
 * PIN entry dialog.
 */
public class PinEntryFragment extends m_2 {
    public Button confirmButton;
    public String pin;
    public ClickHandler callback;
    public EditText pinField;

    public PinEntryFragment() {
    }

    /**
     * The PIN is only stored on the instance. callback is not set here and has to be assigned
     * separately.
     */
    public static PinEntryFragment newInstance(String pin) {
        PinEntryFragment fragment = new PinEntryFragment();
        fragment.pin = pin;
        return fragment;
    }

    @Override
    public final void v(Bundle bundle) {
        super.v(bundle);
        this.R();
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.pin_enter, container, false);
        pinField = rootView.findViewById(R.id.pin_password);
        confirmButton = rootView.findViewById(R.id.btok);

        // Limit to 4 characters
        pinField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        confirmButton.setOnClickListener(new FragmentClickListener(3, this));

        return rootView;
    }
}
