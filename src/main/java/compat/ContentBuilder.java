/*
 * Builder contract: set the flags, link URI and extras, then call buildCompat to get the finished
 * ContentInfoWrapper.
 */
package compat;

import android.net.Uri;
import android.os.Bundle;

/** Library piece: androidx.core ContentInfoCompat.BuilderCompat. */
public interface ContentBuilder {
    ContentInfoWrapper buildCompat();

    void setExtras(Bundle extras);

    void setLinkUri(Uri uri);

    void setFlags(int flags);
}
