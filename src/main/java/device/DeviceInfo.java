/*
 * Returns the raw Android ID without formatting, unlike LoginActivity.getAppDeviceId, which
 * upper-cases it and joins it in colon pairs; both fall back to the same fixed string.
 */
package device;

import android.content.Context;
import android.provider.Settings;

/**
 * The id of this device: its Android ID, or a fixed stand-in address when the device has none.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? "02:00:00:00:00:00" : id;
    }
}
