/*
 * Posted to start the scrolling of the programme title and channel name on the catch-up screen.
 */
package app.channels;

/**
 * Posted after the programme details of the catch-up screen are shown (kind 0): starts the
 * marquee of the programme title and channel name so long texts scroll.
 */
public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final CatchUpFragment fragment;

    public RefreshRunnable(int kind, CatchUpFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Without a binding there are no views to touch, so the runnable returns without effect.
        if (this.fragment.binding == null) {
            return;
        }
        // A marquee TextView only scrolls while it is selected, so selecting both views starts the
        // scroll.
        this.fragment.binding.programTitle.setSelected(true);
        this.fragment.binding.channelName.setSelected(true);
    }
}
