package app.dialogs;

import android.view.View;

import app.base.CategoryStore;
import app.security.Codec;
import device.DeviceInfo;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.DataRequestBody;
import network.ApiClient;

import org.json.JSONObject;

/**
 * Click listener for the parent password dialog buttons.
 * The OK button validates: old password match, new password length (4 characters),
 * confirm match. If valid, calls the change password API.
 */
public final class PasswordChangeClickListener implements View.OnClickListener {
    public final int action;
    public final ParentPasswordFragment owner;

    public PasswordChangeClickListener(ParentPasswordFragment fragment, int idx) {
        this.action = idx;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 is OK. Any other action only closes the dialog.
        switch (this.action) {
            // Both password comparisons ignore case, so "abcd" matches a saved "ABCD" and a
            // confirmation of "ABCD".
            case 0:
                // === STEP 1: Validate all fields, then fire API request ===

                // Field 1: Current/Old password -- must be non-empty
                if (this.owner.oldPasswordField.getText().toString().isEmpty()) {
                    this.owner.oldPasswordField.setError(this.owner.words.getParent_pass_cant_empty());
                } else if (this.owner.newPasswordField.getText().toString().isEmpty()) {
                    // Field 2: New password -- must not be empty
                    this.owner.newPasswordField.setError(this.owner.words.getNew_pass_cant_empty());
                } else if (this.owner.newPasswordField.getText().toString().length() != 4) {
                    // Field 3: New password length -- must be exactly 4 characters
                    this.owner.newPasswordField.setError(this.owner.words.getNew_pass_length());
                } else if (this.owner.confirmPasswordField.getText().toString().isEmpty()) {
                    // Field 4: Confirm password -- must not be empty
                    this.owner.confirmPasswordField.setError(this.owner.words.getConfirm_pass_cant_empty());
                } else if (!this.owner.savedPassword.equalsIgnoreCase(this.owner.oldPasswordField.getText().toString())) {
                    // Field 5: Old password match -- must match the currently saved one
                    this.owner.oldPasswordField.setError(this.owner.words.getPass_incorrect());
                } else if (!this.owner.newPasswordField.getText().toString().equalsIgnoreCase(this.owner.confirmPasswordField.getText().toString())) {
                    // Field 6: Confirmation -- new password and confirm must match
                    this.owner.confirmPasswordField.setError(this.owner.words.getConfirm_pass_not_matched());
                } else {
                    // === STEP 2: All fields valid -- send the new password to the server ===
                    long timestamp = System.currentTimeMillis();

                    // Request keys derived from the device id and the current time
                    String timeSignature = Codec.encode((DeviceInfo.getDeviceId(this.owner.getContext()) + timestamp) + (timestamp * 2)).replaceAll("[\\n\\r]", "");
                    // In the key above, timestamp * 2 is computed before joining, so id "abc" at
                    // 1000 gives "abc10002000". The store values put "___" and deviceKey after the
                    // id, and the second one adds "__" and the timestamp.
                    String deviceSignature = Codec.encode((DeviceInfo.getDeviceId(this.owner.getContext()) + "___" + this.owner.deviceKey)).replaceAll("[\\n\\r]", "");
                    String timedDeviceSignature = Codec.encode((DeviceInfo.getDeviceId(this.owner.getContext()) + "___" + this.owner.deviceKey + "__" + timestamp)).replaceAll("[\\n\\r]", "");
                    // All six values share one timestamp, and CR and LF are stripped so each stays
                    // on a single line.
                    String keyTimeSignature = Codec.encode((DeviceInfo.getDeviceId(this.owner.getContext()) + timestamp)).replaceAll("[\\n\\r]", "");
                    String keySignature = Codec.encode(DeviceInfo.getDeviceId(this.owner.getContext())).replaceAll("[\\n\\r]", "");
                    String keyHash = Codec.hash(DeviceInfo.getDeviceId(this.owner.getContext())).replaceAll("[\\n\\r]", "");

                    // Build JSON payload:
                    // { mac_address, parent_control (new password), app_type, version }
                    this.owner.savedPassword = this.owner.newPasswordField.getText().toString();
                    // savedPassword is set before the request because onResponse stores this field
                    // on success. The in-memory value changes as soon as validation passes.
                    String macAddr = this.owner.prefs.getMacAddress();
                    String parentControl = this.owner.savedPassword;
                    String appType = this.owner.prefs.getAppType();
                    String version = MyApp.version;
                    JSONObject jsonBody = new JSONObject();
                    try {
                        jsonBody.put("mac_address", macAddr);
                        jsonBody.put("parent_control", parentControl);
                        jsonBody.put("app_type", appType);
                        jsonBody.put("version", version);
                    } catch (Exception e) {
                    }
                    // API Call:
                    String encJson = Codec.encodeJson(jsonBody);
                    // The owner fragment is passed first and implements ResponseHandler. The six
                    // derived values travel with the encrypted body.
                    ApiClient.sendRequest(this.owner, 3000, new DataRequestBody(encJson), CategoryStore.parentControlPath, timeSignature, deviceSignature, timedDeviceSignature, keyTimeSignature, keySignature, keyHash);
                }
                break;
            default:
                // Cancel -- just close the dialog
                this.owner.dismiss();
                break;
        }
    }
}
