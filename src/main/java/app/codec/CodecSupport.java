package app.codec;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

/** Library piece (GUIDE 2.4): media3 MediaCodecUtil. */
public final class CodecSupport {
    private CodecSupport() {
    }

    public static String getAlternativeMimeType(Format format) {
        return MediaCodecUtil.getAlternativeCodecMimeType(format);
    }
}
