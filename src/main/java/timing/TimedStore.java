package timing;

/** Library piece (GUIDE 2.4): Glide ModelCache (guess). */
public class TimedStore {
    public final long size;

    public TimedStore(long size) {
        this.size = size;
    }
}
