/*
 * Bare holder of an array of media3 track outputs for caption data.
 */
package app.ts;

import androidx.media3.extractor.TrackOutput;

/** Library piece: media3 SeiReader (its caption outputs). */
public class CaptionSeiReader {
    public TrackOutput[] outputs;
}
