package audio;

/** Library piece (GUIDE 2.4): media3 audio state refreshed every five minutes (class unknown). */
public abstract class AudioPlaybackState {
    public long accumulatedMs;
    public Output output;

    public interface Output {
        void refresh();
    }
}
