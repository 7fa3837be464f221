/*
 * Pairs the Handler that events are posted on with the VideoRendererEventListener that receives
 * them, both as plain mutable fields.
 */
package common;

import android.os.Handler;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

/** Library piece: media3 VideoRendererEventListener.EventDispatcher (its handler and listener). */
public class RendererEventDispatcher {
    public Handler handler;
    public VideoRendererEventListener listener;
}
