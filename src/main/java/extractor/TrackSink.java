package extractor;

import androidx.media3.extractor.TrackOutput;

/** Library piece: media3 TrackOutput. */
public interface TrackSink extends TrackOutput {
}
