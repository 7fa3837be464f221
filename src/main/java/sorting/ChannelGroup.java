/*
 * Snapshot of one FontInfo: the constructor copies its result code and URI into final fields, so
 * later reads need no further calls.
 */
package sorting;

import android.net.Uri;
import androidx.core.provider.FontsContractCompat;

/** Library piece: androidx.core FontsContractCompat.FontInfo (one font of a font-provider result). */
public class ChannelGroup {
    public final FontsContractCompat.FontInfo info;
    public final int resultCode;
    public final Uri uri;

    /**
     * info must be non-null, or the first getter call throws NullPointerException.
     */
    public ChannelGroup(FontsContractCompat.FontInfo info) {
        this.info = info;
        this.resultCode = info.getResultCode();
        this.uri = info.getUri();
    }
}
