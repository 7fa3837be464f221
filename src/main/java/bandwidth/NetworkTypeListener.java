/*
 * Holds a mutable reference to the bandwidth estimator it belongs to.
 */
package bandwidth;

/** Library piece: media3 DefaultBandwidthMeter network-type listener. */
public class NetworkTypeListener {
    public BandwidthEstimator meter;
}
