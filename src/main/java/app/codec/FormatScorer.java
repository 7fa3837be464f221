/*
 * One method that scores, as an int, how well a value matches.
 */
package app.codec;

/** Library piece: media3 MediaCodecUtil.ScoreProvider. */
public interface FormatScorer {
    int matchesFormat(Object value);
}
