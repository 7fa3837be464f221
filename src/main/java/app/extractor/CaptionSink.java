package app.extractor;

import app.util.VarintBuffer;

/** Library piece (GUIDE 2.4): media3 SEI message consumer (CEA captions). */
public interface CaptionSink {
    void onTimeUpdate(long positionUs, VarintBuffer seiBuffer);
}
