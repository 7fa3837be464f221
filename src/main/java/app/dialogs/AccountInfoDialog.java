/*
 * Builds the account dialog from saved state. onCreateView reads app info and a JSON login record
 * through a ChannelRepository, fills the labels with account, connection and expiry values, and
 * wires three AccountDialogListener instances to the inflated view, the root_layout view and the
 * pay button. The activity field must be set before the view is created, because the repository
 * and the localized words come from it. homeHolder must be set before the dialog is dismissed,
 * since onDismiss reads it. Label captions come from WordModels, while the values come from
 * LoginModel and AppInfoModel.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.config.AppConfig;
import app.data.AppSettings;
import app.data.ChannelRepository;
import app.ui.ActivityCallback;
import com.google.gson.Gson;
import obnefen.fourk.R;
import obnefen.fourk.models.AppInfoModel;
import obnefen.fourk.models.LoginModel;
import obnefen.fourk.models.WordModels;
import obnefen.fourk.pages.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AccountInfoDialog extends DialogFragment {

    public MainActivity activity;

    public LoginModel loginModel;

    public AppInfoModel appInfo;

    public WordModels words = new WordModels();

    /**
     * Parses AppInfoModel's expired date as year-month-day, and the result in milliseconds is
     * stored in expiryTime.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Milliseconds since the epoch of the app expiry, or 0 when the date is missing or cannot be
     * parsed. With 0, the trial check in onCreateView sees a negative time left.
     */
    public long expiryTime = 0;

    public ActivityCallback homeHolder;

    public ChannelRepository prefs;

    public Button renewButton;

    public TextView usernameView;
    public TextView macView;
    public TextView statusView;
    public TextView expireView;
    public TextView deviceKeyView;
    public TextView playlistExpireView;
    public TextView connectionsView;
    public TextView maxConnectionsView;
    public TextView expiryView;
    public TextView trialView;
    public TextView expiredDateView;
    public TextView keyView;
    public TextView accountView;

    public TextView userView;
    public TextView expiryDateView;
    public View rootView;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Restores the account icon on the activity held by homeHolder. Reaching
        // homeHolder.activity throws if homeHolder was never assigned.
        this.homeHolder.activity.accountIcon.setImageResource(R.drawable.ic_account);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.dialog_account_info, viewGroup, false);
        this.accountView = (TextView) inflate.findViewById(R.id.account);
        this.usernameView = (TextView) inflate.findViewById(R.id.username);
        this.macView = (TextView) inflate.findViewById(R.id.mac);
        this.statusView = (TextView) inflate.findViewById(R.id.app_status);
        this.expireView = (TextView) inflate.findViewById(R.id.expire);
        this.deviceKeyView = (TextView) inflate.findViewById(R.id.devicekey);
        TextView deviceKeyLabel = (TextView) inflate.findViewById(R.id.device_key_label);
        TextView macAddressLabel = (TextView) inflate.findViewById(R.id.mac_address_label);
        this.playlistExpireView = (TextView) inflate.findViewById(R.id.play_list_expire);
        this.rootView = inflate.findViewById(R.id.root_layout);
        this.userView = (TextView) inflate.findViewById(R.id.user_name);
        this.expiryDateView = (TextView) inflate.findViewById(R.id.free_trial);
        this.trialView = (TextView) inflate.findViewById(R.id.expire_date);
        this.expiredDateView = (TextView) inflate.findViewById(R.id.status);
        this.keyView = (TextView) inflate.findViewById(R.id.device_key);
        this.connectionsView = (TextView) inflate.findViewById(R.id.activeconnections);
        this.maxConnectionsView = (TextView) inflate.findViewById(R.id.maxconnections);
        this.expiryView = (TextView) inflate.findViewById(R.id.expiration);
        // The action number picks the listener's behavior: 0 and 1 dismiss the dialog, while 2
        // only refers to homeHolder.
        this.rootView.setOnClickListener(new AccountDialogListener(this, 1));
        this.renewButton = (Button) inflate.findViewById(R.id.pay);
        this.renewButton.setOnClickListener(new AccountDialogListener(this, 2));
        inflate.setOnClickListener(new AccountDialogListener(this, 0));
        this.prefs = new ChannelRepository(this.activity, 0);
        this.appInfo = this.prefs.getAppInfo();
        LoginModel savedLogin = null;
        try {
            // The login record is stored as Gson JSON under login_models. An empty value or any
            // parse error leaves savedLogin null, and then the login labels below are not touched.
            String json = ((SharedPreferences) this.prefs.preferences).getString("login_models", "");
            if (json != null && !json.isEmpty()) {
                savedLogin = ((Gson) this.prefs.gson).fromJson(json, LoginModel.class);
            }
        } catch (Exception ignored) {
        }
        this.loginModel = savedLogin;
        // When login details are hidden, the four login values are blanked. Otherwise they are
        // filled only if a record was parsed.
        if (this.prefs.isLoginHidden()) {
            this.userView.setText("");
            this.connectionsView.setText("");
            this.maxConnectionsView.setText("");
            this.expiryView.setText("");
        } else {
            LoginModel loginModel = this.loginModel;
            if (loginModel != null) {
                this.userView.setText(loginModel.getUsername());
                this.connectionsView.setText(this.loginModel.getActive_cons());
                this.maxConnectionsView.setText(this.loginModel.getMax_connections());
                // exp_date is in seconds; missing or zero means no expiry
                Long expDate = this.loginModel.getExp_date();
                String expiration;
                if (expDate == null || expDate.longValue() == 0L) {
                    expiration = "unlimited";
                } else {
                    try {
                        Calendar calendar = Calendar.getInstance(Locale.getDefault());
                        // Seconds are turned into milliseconds before formatting, so 86400 becomes
                        // 86,400,000. Any formatting failure falls back to unlimited, the same as
                        // a missing value.
                        calendar.setTimeInMillis(expDate * 1000L);
                        expiration = DateFormat.format("dd/MM/yyyy", calendar).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        expiration = "unlimited";
                    }
                }
                this.expiryView.setText(expiration);
            }
        }
        try {
            // A null or malformed expired date throws inside parse or getTime and lands in the
            // catch.
            this.expiryTime = this.dateFormat.parse(this.appInfo.getExpiredDate()).getTime();
        } catch (Exception unused) {
            this.expiryTime = 0;
        }
        // The view bound to free_trial shows the MAC address.
        this.expiryDateView.setText(this.prefs.getMacAddress());
        // more than a week left, or not a trial
        if (this.appInfo.getIs_trial() == 2 || this.expiryTime - new Date().getTime() > 604800000L) {
            this.trialView.setText("Active");
            this.renewButton.setVisibility(View.GONE);
        } else {
            this.renewButton.setVisibility(View.GONE);
            this.trialView.setText("Free Trial");
        }
        if (AppConfig.isPaymentHidden()) {
            this.renewButton.setVisibility(View.GONE);
        }
        try {
            // Shows the expired-date string as stored, not the parsed expiryTime.
            this.expiredDateView.setText(this.appInfo.getExpiredDate());
        } catch (Exception unused2) {
            this.expiredDateView.setText("unlimited");
        }
        this.keyView.setText(this.appInfo.getDevice_key());
        // Words are loaded after the values, and only the caption texts depend on them.
        this.words = AppSettings.getWords(this.activity);
        this.accountView.setText(this.words.getAccount());
        this.usernameView.setText(this.words.getUsername());
        this.macView.setText(this.words.getMac_address());
        this.expireView.setText(this.words.getExpire_date());
        this.statusView.setText(this.words.getApp_status());
        this.deviceKeyView.setText(this.words.getDevice_key());
        this.playlistExpireView.setText(this.words.getPlaylist_expire_date());
        // The button label is the localized pay text followed by the price, so a price of 5 adds
        // ($5).
        this.renewButton.setText(this.words.getPay_with_google_pay() + "($" + this.appInfo.getPrice() + ")");
        return inflate;
    }
}
