package app.text;

import java.util.ArrayList;
import java.util.List;

/** Library piece (GUIDE 2.4): media3 SubtitleExtractor (its samples and seek time). */
public abstract class CueExtractor {
    public final List<CueSample> pendingSamples = new ArrayList<>();
    public long seekTimeUs;

    public abstract void writeSample(CueSample sample);
}
