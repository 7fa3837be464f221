/*
 * Runnable that delivers one first-frame callback, passing the surface and render time captured at
 * construction to the dispatcher's listener.
 */
package video;

import android.view.Surface;
import common.RendererEventDispatcher;

/** Library piece: media3 first-frame event (lambda). */
public final class FirstFrameEvent implements Runnable {
    public final RendererEventDispatcher dispatcher;
    public final Surface surface;
    public final long renderTimeMs;

    public FirstFrameEvent(RendererEventDispatcher dispatcher, Surface surface, long renderTimeMs) {
        this.dispatcher = dispatcher;
        this.surface = surface;
        this.renderTimeMs = renderTimeMs;
    }

    @Override
    public void run() {
        // dispatcher.listener is read when run, not when built, so a listener that is null by then
        // throws NullPointerException.
        dispatcher.listener.onRenderedFirstFrame(surface, renderTimeMs);
    }
}
