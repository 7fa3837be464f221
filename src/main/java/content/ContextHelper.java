package content;

import android.content.Context;
import androidx.core.content.ContextCompat;

/** Library piece (GUIDE 2.4): androidx.core ContextCompat.getSystemService. */
public final class ContextHelper {
    private ContextHelper() {
    }

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return ContextCompat.getSystemService(context, serviceClass);
    }
}
