package app.viewholder;

import androidx.media3.decoder.DecoderOutputBuffer;

/** Library piece: media3 DecoderOutputBuffer (an output buffer handed back on release()). */
public abstract class ChoiceListener extends DecoderOutputBuffer {
}
