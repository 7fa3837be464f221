/*
 * Index-based access to the device's codec list: the count, the codec at an index from 0 to count
 * minus 1, and feature queries.
 */
package app.codec;

import android.media.MediaCodecInfo;

/** Library piece: media3 MediaCodecUtil.MediaCodecListCompat. */
public interface Sizable {
    int getCodecCount();

    MediaCodecInfo getCodecInfo(int index);

    boolean isAvailable();

    boolean isFeatureSupported(String featureName, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

    boolean isFeatureRequired(String featureName, MediaCodecInfo.CodecCapabilities capabilities);
}
