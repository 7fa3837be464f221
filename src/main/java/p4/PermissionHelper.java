package p4;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Outlined ContextCompat.checkSelfPermission. */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
