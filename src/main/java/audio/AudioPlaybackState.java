/*
 * Abstract state holding an accumulated millisecond count and an output that can be told to
 * refresh.
 */
package audio;

/** Library piece: media3 audio state refreshed every five minutes. */
public abstract class AudioPlaybackState {
    public long accumulatedMs;
    public Output output;

    public interface Output {
        void refresh();
    }
}
