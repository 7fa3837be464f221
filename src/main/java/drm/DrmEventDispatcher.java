package drm;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

/** Library piece (GUIDE 2.4): media3 DrmSessionEventListener.EventDispatcher. */
public class DrmEventDispatcher extends DrmSessionEventListener.EventDispatcher {
}
