/*
 * Mutable sample pairing an int index with a float value.
 */
package sorting;

/** Library piece: media3 SlidingPercentile.Sample. */
public class PercentileSample {
    public int index;
    public float value;
}
