/*
 * Delegates to media3 for the alternative codec MIME type of a format. The library returns null
 * when none exists.
 */
package app.codec;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

/** Library piece: media3 MediaCodecUtil. */
public final class CodecSupport {
    private CodecSupport() {
    }

    public static String getAlternativeMimeType(Format format) {
        return MediaCodecUtil.getAlternativeCodecMimeType(format);
    }
}
