/*
 * Builds content objects on systems without the platform ContentInfo type. The setters fill the
 * public fields, and buildCompat wraps the current clip, source and flags in an object whose
 * getContentInfo returns null.
 */
package app.content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import compat.ContentBuilder;
import compat.ContentInfoSource;
import compat.ContentInfoWrapper;

/** Library piece: androidx.core ContentInfoCompat.BuilderCompatImpl (below API 31). */
public final class LegacyContentBuilder implements ContentBuilder {
    public ClipData clip;
    public int source;
    public int flags;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public ContentInfoWrapper buildCompat() {
        // The values are copied into locals, so setter calls made after buildCompat do not change
        // content already built.
        final ClipData builtClip = clip;
        final int builtSource = source;
        final int builtFlags = flags;
        // Below API 31 there is no platform ContentInfo to wrap.
        return new ContentInfoWrapper(new ContentInfoSource() {
            @Override
            public int getSource2() {
                return builtSource;
            }

            @Override
            public ClipData getClip2() {
                return builtClip;
            }

            @Override
            public int getFlags2() {
                return builtFlags;
            }

            @Override
            public ContentInfo getContentInfo() {
                // This null is what makes ViewContent.performReceiveContent hand the wrapper back
                // instead of calling the platform.
                return null;
            }
        });
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void setLinkUri(Uri uri) {
        this.linkUri = uri;
    }

    @Override
    public void setFlags(int flags) {
        this.flags = flags;
    }
}
