/*
 * Read access to a content payload's source, clip and flags, and to its platform ContentInfo form.
 */
package compat;

import android.content.ClipData;
import android.view.ContentInfo;

/** Library piece: androidx.core ContentInfoCompat.Compat. */
public interface ContentInfoSource {
    int getSource2();

    ClipData getClip2();

    int getFlags2();

    ContentInfo getContentInfo();
}
