package app.extractor;

import androidx.media3.common.util.ParsableByteArray;

/** Library piece (GUIDE 2.4): media3 SEI message consumer (CEA captions). */
public interface CaptionSink {
    void onTimeUpdate(long positionUs, ParsableByteArray seiBuffer);
}
