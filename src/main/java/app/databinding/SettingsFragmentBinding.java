/*
 * Gives the settings screen typed access to its title, the settings RecyclerView, the two buttons,
 * and the version and device text lines. inflate produces the root view, adds it to the parent
 * when asked, and passes it to bind. The constructor called by bind resolves each view id once
 * into a final field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import obnefen.fourk.R;

/**
 * Binding of layout fragment_settings, written by hand as the data-binding compiler would generate it:
 * one field per view with an id that the code uses, found by id when the binding is made.
 * Layout fragment_settings (0x7f0e005b): settings menu grid with pay/activation buttons and version and device lines.
 */
public final class SettingsFragmentBinding extends ViewDataBinding {
    public final TextView titleText;
    public final RecyclerView settingsList;
    public final Button payButton;
    public final Button secondaryButton;
    public final TextView versionText;
    public final TextView deviceInfoText;

    private SettingsFragmentBinding(View root) {
        super(null, root, 0);
        // findViewById yields null for any id absent from the inflated layout, so a field here is
        // usable only when the layout defines that id.
        titleText = root.findViewById(R.id.title_text);
        settingsList = root.findViewById(R.id.settings_list);
        payButton = root.findViewById(R.id.pay_button);
        secondaryButton = root.findViewById(R.id.secondary_button);
        versionText = root.findViewById(R.id.version_text);
        deviceInfoText = root.findViewById(R.id.device_info_text);
    }

    public static SettingsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsFragmentBinding bind(View root) {
        // Creates a new binding on every call and runs all the lookups again, because nothing is
        // cached on the root view.
        return new SettingsFragmentBinding(root);
    }
}
