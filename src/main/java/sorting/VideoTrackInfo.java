/*
 * Abstract track info with public constraint flags, parameters, bitrate and pixel count, plus a
 * static comparison that delegates to the first argument.
 */
package sorting;

/** Library piece: media3 DefaultTrackSelector.VideoTrackInfo. */
public abstract class VideoTrackInfo {
    public boolean isWithinMaxConstraints;
    public boolean isWithinRendererCapabilities;
    public Object parameters;
    public int bitrate;
    public int pixelCount;

    public static int compareNonQualityPreferences(VideoTrackInfo info1, VideoTrackInfo info2) {
        // Usable as a Comparator method reference; throws NullPointerException if info1 is null.
        return info1.compareNonQualityTo(info2);
    }

    public abstract int compareNonQualityTo(VideoTrackInfo other);
}
