/*
 * Holds the three parts of content that a keyboard commits: the content URI, the description of
 * its MIME types, and an optional link URI.
 */
package input;

import android.content.ClipDescription;
import android.net.Uri;

/** Library piece: androidx.core InputContentInfoCompat.InputContentInfoCompatApi25Impl. */
public class InputContentImpl {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;

    public InputContentImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }
}
