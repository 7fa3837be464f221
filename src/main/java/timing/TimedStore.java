/*
 * Holds one long size, fixed at construction.
 */
package timing;

/** Library piece: Glide ModelCache. */
public class TimedStore {
    public final long size;

    public TimedStore(long size) {
        this.size = size;
    }
}
