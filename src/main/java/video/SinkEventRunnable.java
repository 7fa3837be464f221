/*
 * Runnable that forwards one sink event to a listener, with the callback chosen by kind.
 */
package video;

/** Library piece: media3 video sink listener events (R8-merged lambdas). */
public final class SinkEventRunnable implements Runnable {
    public final ListenerSink sink;
    public final FrameSinkListener listener;
    /** 0: first frame, 1: frame dropped. */
    public final int kind;

    public SinkEventRunnable(ListenerSink sink, FrameSinkListener listener, int kind) {
        this.sink = sink;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 0 takes the second branch and calls onRendererStarted.
        if (kind == 0) {
            listener.notifyFirstFrame();
        } else {
            listener.onRendererStarted();
        }
    }
}
