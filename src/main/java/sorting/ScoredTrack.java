package sorting;

/** Library piece (GUIDE 2.4): media3 DefaultTrackSelector track info ordered by score (guess). */
public class ScoredTrack {
    public int score;
}
