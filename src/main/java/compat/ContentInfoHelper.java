/*
 * Static pass-throughs that each perform one call on the platform ContentInfo.Builder, so the
 * builder can be created and set up from a single place.
 */
package compat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/** Library piece: androidx.core ContentInfoCompat's API-31 outlines on ContentInfo.Builder. */
public final class ContentInfoHelper {
    private ContentInfoHelper() {
    }

    /**
     * ContentInfo.Builder exists only from API 31, so callers must check the SDK level before
     * reaching any method here.
     */
    public static ContentInfo.Builder createBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }
}
