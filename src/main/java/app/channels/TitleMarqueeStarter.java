/*
 * Starts the scrolling of the programme title on the channel EPG page. The target is held as
 * Object and cast only when the runnable runs.
 */
package app.channels;

/**
 * Runnable posted after the programme details of the channel EPG page are shown (kind 4, target
 * app.catchup.CatchUpFragment): starts the marquee of the programme title so a long title
 * scrolls.
 */
public final class TitleMarqueeStarter implements Runnable {
    public final int kind;
    public final Object target;

    public TitleMarqueeStarter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // target must be an app.catchup.CatchUpFragment, a different class from the
        // CatchUpFragment of this package, or the cast throws ClassCastException.
        app.catchup.CatchUpFragment fragment = (app.catchup.CatchUpFragment) this.target;
        if (fragment.binding == null) {
            return;
        }
        fragment.binding.titleText.setSelected(true);
    }
}
