/*
 * Static pass-through to ContextCompat.getSystemService, which returns the service of the given
 * class, or null when none is known for it.
 */
package content;

import android.content.Context;
import androidx.core.content.ContextCompat;

/** Library piece: androidx.core ContextCompat.getSystemService. */
public final class ContextHelper {
    private ContextHelper() {
    }

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return ContextCompat.getSystemService(context, serviceClass);
    }
}
