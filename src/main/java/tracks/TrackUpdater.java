package tracks;

/** Library piece (GUIDE 2.4): media3 track update task (class unknown). */
public interface TrackUpdater {
    void update(boolean force);
}
