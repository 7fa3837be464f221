package bandwidth;

/** Library piece (GUIDE 2.4): media3 DefaultBandwidthMeter network-type listener. */
public class NetworkTypeListener {
    public BandwidthEstimator meter;
}
