/*
 * Shows activation details with continue, cancel and reload buttons, plus copy icons for the MAC
 * address and the device key. The caller sets titleText, headerText and state, and optionally
 * context and mode, before showing the dialog. onCreateView then loads localized words and stored
 * values through a ChannelRepository and wires five ActivationButtonListener instances numbered 0
 * to 4, whose handlers read state. Here mode only changes button labels; the listener chooses its
 * action from state.count.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.channels.ValueHolder;
import app.data.AppSettings;
import app.data.ChannelRepository;
import obnefen.fourk.R;
import obnefen.fourk.models.WordModels;

public class ActivationDialog extends DialogFragment {

    public Button reloadButton;

    public Context context;

    public String titleText;
    /**
     * Holds a count read by the primary button handler and a payload that every handler casts to
     * BaseActivity.
     */
    public ValueHolder state;

    // -1 when the device is not activated
    public int mode = 0;

    public ChannelRepository prefs;
    public TextView titleView;
    public TextView headerView;
    public TextView expiryView;
    public TextView deviceKeyView;
    public TextView deviceKeyLabelView;
    public TextView macAddressView;
    public String headerText;
    public Button primaryButton;
    public Button secondaryButton;

    public WordModels words = new WordModels();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.dialog_activation, viewGroup, false);
        // Falls back to getActivity() only when the caller left context null. prefs, words and the TV check
        // all use it.
        if (this.context == null) {
            this.context = getActivity();
        }
        this.prefs = new ChannelRepository(this.context, 0);
        this.words = AppSettings.getWords(this.context);
        this.prefs.getAppInfo();
        this.titleView = (TextView) inflate.findViewById(R.id.title);
        this.headerView = (TextView) inflate.findViewById(R.id.header);
        this.expiryView = (TextView) inflate.findViewById(R.id.expiry);
        this.deviceKeyView = (TextView) inflate.findViewById(R.id.device_key);
        this.deviceKeyLabelView = (TextView) inflate.findViewById(R.id.devicekey);
        this.primaryButton = (Button) inflate.findViewById(R.id.action_button);
        // The btn_continue view is used as the reload button: it gets the reload label and action
        // 2.
        this.reloadButton = (Button) inflate.findViewById(R.id.btn_continue);
        this.secondaryButton = (Button) inflate.findViewById(R.id.cancel);
        this.macAddressView = (TextView) inflate.findViewById(R.id.mac_address);
        this.primaryButton.setText(this.words.getStr_continue());
        this.secondaryButton.setText(this.words.getCancel());
        this.deviceKeyLabelView.setText(this.words.getDevice_key());
        // For mode -1 the primary label is set to OK on TV or open-website elsewhere, but the
        // later mode check replaces it with the exit label before the view is returned.
        if (this.mode == -1) {
            if (AppSettings.isTv(this.context)) {
                this.primaryButton.setText(this.words.getOk());
            } else {
                this.primaryButton.setText(this.words.getOpen_website());
            }
        }
        this.reloadButton.setText(this.words.getReload());
        ImageView imageView = (ImageView) inflate.findViewById(R.id.messageIcon);
        ((ImageView) inflate.findViewById(R.id.expiry_copy)).setOnClickListener(new ActivationButtonListener(this, 3));
        ((ImageView) inflate.findViewById(R.id.devicekey_copy)).setOnClickListener(new ActivationButtonListener(this, 4));
        this.headerView.setText(this.headerText);
        this.titleView.setText(this.titleText);
        // The view named expiryView shows the MAC address, and its copy icon (action 3) copies
        // that text.
        this.expiryView.setText(this.prefs.getMacAddress());
        String deviceKey = "";
        try {
            // The device key is read straight from the device_key preference, and any exception
            // leaves it empty.
            deviceKey = ((SharedPreferences) this.prefs.preferences).getString("device_key", "");
        } catch (Exception ignored) {
        }
        this.deviceKeyView.setText(deviceKey);
        this.macAddressView.setText(this.words.getMac_address());
        if (this.mode == -1) {
            this.primaryButton.setText(this.words.getExit());
        }
        this.primaryButton.setOnClickListener(new ActivationButtonListener(this, 0));
        this.secondaryButton.setOnClickListener(new ActivationButtonListener(this, 1));
        this.reloadButton.setOnClickListener(new ActivationButtonListener(this, 2));
        // Focus starts on the primary button, so remote or keyboard navigation lands there first.
        this.primaryButton.requestFocus();
        return inflate;
    }
}
