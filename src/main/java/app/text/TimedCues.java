/*
 * Concrete subclass of media3 CuesWithTiming that passes its cue list, start time and duration
 * straight to the parent constructor.
 */
package app.text;

import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.CuesWithTiming;
import java.util.List;

/** Library piece: media3 CuesWithTiming. */
public class TimedCues extends CuesWithTiming {
    public TimedCues(List<Cue> cues, long startTimeUs, long durationUs) {
        super(cues, startTimeUs, durationUs);
    }
}
