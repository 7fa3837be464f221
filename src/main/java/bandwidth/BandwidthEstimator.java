/*
 * Abstract container of bandwidth-meter state. It holds the network type and country, byte and
 * time totals for the current sample and overall, a rolling percentile, a stream count and the
 * running bitrate estimate.
 */
package bandwidth;

import android.content.Context;
import androidx.media3.common.util.Clock;

/** Library piece: media3 DefaultBandwidthMeter state. */
public abstract class BandwidthEstimator {
    public int networkType;
    public boolean resetOnNetworkChange;
    public String countryCode;
    public Context context;
    public long bitrateEstimate;
    public Clock clock;
    public long sampleStartMs;
    public long sampleBytes;
    public long totalBytes;
    public long totalElapsedMs;
    public RollingPercentile percentile;
    public int streamCount;

    public abstract long initialBitrateFor(int networkType);

    public abstract void notifyBandwidthSample(int elapsedMs, long bytes, long bitrate);
}
