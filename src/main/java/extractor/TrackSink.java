package extractor;

import androidx.media3.extractor.TrackOutput;

/** Library piece (GUIDE 2.4): media3 TrackOutput. */
public interface TrackSink extends TrackOutput {
}
