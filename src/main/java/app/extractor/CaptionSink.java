/*
 * Receives each SEI message buffer together with a position value.
 */
package app.extractor;

import app.util.VarintBuffer;

/** Library piece: media3 SEI message consumer (CEA captions). */
public interface CaptionSink {
    void onTimeUpdate(long positionUs, VarintBuffer seiBuffer);
}
