package app.viewholder;

import decoder.BaseDecoder;
import androidx.media3.decoder.DecoderOutputBuffer;

public final class BaseViewHolder extends DecoderOutputBuffer {
    public final DecoderOutputBuffer.Owner holder;

    public BaseViewHolder(DecoderOutputBuffer.Owner holder) {
        this.holder = holder;
    }

    /**
     * The owner must be a BaseDecoder; this output goes back to it.
     */
    @Override
    public final void release() {
        ((BaseDecoder) (Object) holder).releaseOutput(this);
    }
}
