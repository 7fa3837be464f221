/*
 * Holds the audio renderer listener that events are sent to.
 */
package app.player.video;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

/** Library piece: media3 AudioRendererEventListener.EventDispatcher (its listener). */
public class AudioEventDispatcher {
    public AudioRendererEventListener listener;
}
