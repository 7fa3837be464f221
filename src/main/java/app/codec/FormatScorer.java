package app.codec;

/** Library piece (GUIDE 2.4): media3 MediaCodecUtil.ScoreProvider. */
public interface FormatScorer {
    int matchesFormat(Object value);
}
