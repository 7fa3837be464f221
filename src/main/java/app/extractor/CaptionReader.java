/*
 * Bridges the app's VarintBuffer to media3's caption parser. It wraps the buffer's array and limit
 * in a ParsableByteArray, starts at the buffer's position, and lets CeaUtil consume the SEI
 * payload into the track outputs. It then writes the advanced position back, so the caller sees
 * how far parsing went.
 */
package app.extractor;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.CeaUtil;
import androidx.media3.extractor.TrackOutput;
import app.util.VarintBuffer;

/** Library piece: media3 CeaUtil (reads CEA-608/708 caption SEI messages into the outputs). */
public final class CaptionReader {
    private CaptionReader() {
    }

    public static void consume(long presentationTimeUs, VarintBuffer buffer, TrackOutput[] outputs) {
        // limit bounds what CeaUtil may read, so bytes past it in data are ignored.
        ParsableByteArray seiBuffer = new ParsableByteArray(buffer.data, buffer.limit);
        seiBuffer.setPosition(buffer.position);
        CeaUtil.consume(presentationTimeUs, seiBuffer, outputs);
        // Without this write-back the VarintBuffer would still point at the start of the consumed
        // message.
        buffer.position = seiBuffer.getPosition();
    }
}
