/*
 * Mutable record carrying one int score, read directly.
 */
package sorting;

/** Library piece: media3 DefaultTrackSelector track info ordered by score. */
public class ScoredTrack {
    public int score;
}
