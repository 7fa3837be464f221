/*
 * Single-method callback for track updates; implementers decide what force changes.
 */
package tracks;

/** Library piece: media3 track update task. */
public interface TrackUpdater {
    void update(boolean force);
}
