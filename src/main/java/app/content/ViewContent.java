/*
 * Passes content to a view's receive-content handling where the platform supports it, and
 * otherwise returns the content unconsumed.
 */
package app.content;

import android.os.Build;
import android.view.ContentInfo;
import android.view.View;
import compat.ContentInfoWrapper;

/** Library piece: androidx.core ViewCompat.performReceiveContent. */
public final class ViewContent {
    private ViewContent() {
    }

    /** Returns what the view did not consume (null when it took everything). */
    public static Object performReceiveContent(View view, ContentInfoWrapper content) {
        ContentInfo info = content.compat.getContentInfo();
        // Both API 31 and a platform object are required. Otherwise the wrapper itself is
        // returned, and the caller must treat that as nothing consumed.
        if (Build.VERSION.SDK_INT >= 31 && info != null) {
            return view.performReceiveContent(info);
        }
        return content;
    }
}
