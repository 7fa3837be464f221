/*
 * Abstract view of one decoder: its MIME type, and whether a given format is supported or
 * compatible.
 */
package app.codec;

import androidx.media3.common.Format;

/** Library piece: media3 MediaCodecInfo (its MIME type and format checks). */
public abstract class CodecInfo {
    public String mimeType;

    public abstract boolean isSupported(Format format, boolean checkPerformanceCapabilities);

    public abstract boolean isCompatible(Format format);
}
