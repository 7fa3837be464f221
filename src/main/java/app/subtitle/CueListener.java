/*
 * Single-method hook that receives each batch of timed subtitle cues.
 */
package app.subtitle;

import androidx.media3.extractor.text.CuesWithTiming;

/** Library piece: media3 cues consumer. */
public interface CueListener {
    void onCues(CuesWithTiming cues);
}
