/*
 * Shows an update prompt whose message and two button labels are set by the caller before the view
 * is created. OK starts an UpdateDownloader for the APK link held by the owning SettingsFragment,
 * and cancel closes the dialog.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.settings.SettingSaver;
import app.settings.SettingsFragment;
import app.settings.UpdateDownloader;
import obnefen.fourk.R;

public class UpdateDialog extends DialogFragment implements View.OnClickListener {

    public TextView messageView;
    public Button updateButton;
    public Button closeButton;

    public String message = "";

    public String updateLabel = "";

    public String closeLabel = "";

    public boolean updateAvailable = false;

    /**
     * Must be set before OK is pressed, because its owner supplies both the downloader's fragment
     * and the APK link.
     */
    public SettingSaver updateHolder;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.dialog_update, viewGroup, false);
        this.messageView = (TextView) inflate.findViewById(R.id.title);
        this.updateButton = (Button) inflate.findViewById(R.id.ok_button);
        this.closeButton = (Button) inflate.findViewById(R.id.cancel);
        this.updateButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        // The texts come from fields, so they must be assigned before the view is created, or the
        // views show empty strings.
        this.messageView.setText(this.message);
        this.updateButton.setText(this.updateLabel);
        this.closeButton.setText(this.closeLabel);
        return inflate;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ok_button) {
            SettingsFragment settingsFragment = this.updateHolder.owner;
            // The download starts without dismissing the dialog. Each press creates a new
            // downloader with the link as its single argument.
            new UpdateDownloader(settingsFragment).execute(new String[]{settingsFragment.appInfo.getApk_link()});
        } else if (id == R.id.cancel) {
            dismiss();
        }
    }
}
