package audio;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

/** Library piece: media3 AudioRendererEventListener. */
public interface AudioEventListener extends AudioRendererEventListener {
}
