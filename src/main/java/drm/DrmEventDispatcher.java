package drm;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

/** Library piece: media3 DrmSessionEventListener.EventDispatcher. */
public class DrmEventDispatcher extends DrmSessionEventListener.EventDispatcher {
}
