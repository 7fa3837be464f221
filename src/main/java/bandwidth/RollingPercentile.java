/*
 * Mutable state of a sliding percentile: an untyped sample list, a sort order, the next sample
 * index and the total weight.
 */
package bandwidth;

import java.util.ArrayList;

/** Library piece: media3 SlidingPercentile state. */
public class RollingPercentile {
    public final ArrayList samples = new ArrayList();
    public int sortOrder;
    public int nextSampleIndex;
    public int totalWeight;
}
