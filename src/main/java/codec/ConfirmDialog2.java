package codec;

import androidx.media3.exoplayer.ExoPlaybackException;

/** Library piece (GUIDE 2.4): media3 MediaCodecRenderer (its pending playback exception). */
public abstract class ConfirmDialog2 {
    public ExoPlaybackException pendingError;
}
