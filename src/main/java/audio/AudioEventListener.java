package audio;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

/** Library piece (GUIDE 2.4): media3 AudioRendererEventListener. */
public interface AudioEventListener extends AudioRendererEventListener {
}
