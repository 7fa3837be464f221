package sorting;

/** Library piece (GUIDE 2.4): media3 SlidingPercentile.Sample. */
public class PercentileSample {
    public int index;
    public float value;
}
