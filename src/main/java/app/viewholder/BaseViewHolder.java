/*
 * Keeps its OutputOwner and, on release, passes itself to that owner's releaseOutput, treating the
 * owner as a BaseDecoder.
 */
package app.viewholder;

import decoder.BaseDecoder;
import output.OutputOwner;

public final class BaseViewHolder extends ChoiceListener {
    public final OutputOwner holder;

    public BaseViewHolder(OutputOwner holder) {
        this.holder = holder;
    }

    @Override
    public final void release() {
        ((BaseDecoder) (Object) holder).releaseOutput(this);
    }
}
