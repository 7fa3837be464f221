/*
 * Turns a list of subtitle cues and their duration in microseconds into bytes, using a fresh
 * encoder for each call.
 */
package app.cues;

import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.CueEncoder;
import java.util.List;

/** Library piece: media3 CueEncoder. */
public final class CueSerializer {
    private CueSerializer() {
    }

    public static byte[] encode(List<Cue> cues, long durationUs) {
        return new CueEncoder().encode(cues, durationUs);
    }
}
