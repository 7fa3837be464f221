/*
 * Changes the parent control PIN through a server request and stores it locally after the server
 * answers. onCreateView loads the stored PIN into savedPassword and builds deviceKey from the app
 * type and app version. PasswordChangeClickListener checks the three fields against savedPassword,
 * sets savedPassword to the new PIN, and sends the request with this fragment as the
 * ResponseHandler. onResult then saves savedPassword under parent_control, or reloads the stored
 * PIN. savedPassword holds the pending PIN only while a request is outstanding.
 */
package app.dialogs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.network.ResponseHandler;
import obnefen.fourk.R;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.DataRequestBody;
import obnefen.fourk.models.WordModels;
import app.data.AppSettings;
import app.data.ChannelRepository;

/**
 * Parent control password change dialog.
 * 3 EditText fields: current password, new password (4 characters), confirm password.
 * Sends the new parent_control password to the server.
 */
public class ParentPasswordFragment extends DialogFragment implements ResponseHandler {
    public WordModels words = new WordModels();
    public Button okButton, cancelButton;

    public EditText oldPasswordField, newPasswordField, confirmPasswordField;
    /**
     * Holds the stored PIN for the old-password check, and the new PIN between sending and the
     * response.
     */
    public String savedPassword = "";
    /**
     * Formed as app type + "_" + version; the click listener folds it into several request
     * signatures.
     */
    public String deviceKey = "";

    public TextView parentControlLabel, passwordLabel, netPassLabel, confirmLabel;
    public ChannelRepository prefs;

    public ParentPasswordFragment() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pass_control, container, false);

        parentControlLabel = rootView.findViewById(R.id.titmsg);
        passwordLabel = rootView.findViewById(R.id.tvpass);
        netPassLabel = rootView.findViewById(R.id.tvparentpass);
        confirmLabel = rootView.findViewById(R.id.tvConfirm);
        oldPasswordField = rootView.findViewById(R.id.password);
        newPasswordField = rootView.findViewById(R.id.newpass);
        confirmPasswordField = rootView.findViewById(R.id.confirm);
        okButton = rootView.findViewById(R.id.btok);
        cancelButton = rootView.findViewById(R.id.btcancel);

        okButton.setOnClickListener(new PasswordChangeClickListener(this, 0));
        cancelButton.setOnClickListener(new PasswordChangeClickListener(this, 1));

        prefs = new ChannelRepository(getContext(), 0);
        // Called before getPin and getAppType read from the repository's preferences.
        prefs.initPreferences();
        savedPassword = prefs.getPin();
        deviceKey = prefs.getAppType() + "_" + MyApp.version;

        words = AppSettings.getWords(getContext());

        parentControlLabel.setText(words.getParent_control());
        passwordLabel.setText(words.getPassword());
        netPassLabel.setText(words.getNet_pass());
        confirmLabel.setText(words.getConfirm_password());
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());

        // Watchers go on the old and confirm fields only; the new-password field has none.
        oldPasswordField.addTextChangedListener(new PasswordTextWatcher(this, 0));
        confirmPasswordField.addTextChangedListener(new PasswordTextWatcher(this, 1));

        getDialog().setOnKeyListener(new KeyEventHandler(this, 7));

        return rootView;
    }

    @Override
    public final void onResult(DataRequestBody response, int responseCode) {
        // Any exception inside is ignored. The dialog then stays open with savedPassword as it was
        // at that point.
        try {
            // Success needs only a non-null response with a non-null status; the status value
            // itself is not inspected.
            if (response != null && response.getStatus() != null) {
                // Save new password on success
                SharedPreferences.Editor editor = ((SharedPreferences) prefs.preferences).edit();
                editor.putString("parent_control", savedPassword);
                editor.apply();
                Toast.makeText(getContext(), words.getParent_pass_changed(),
                        Toast.LENGTH_SHORT).show();
                oldPasswordField.setText("");
                newPasswordField.setText("");
                confirmPasswordField.setText("");
                dismiss();
            } else {
                // A refused or failed change keeps the stored password for the next check.
                savedPassword = prefs.getPin();
            }
        } catch (Exception e) {
        }
    }
}
