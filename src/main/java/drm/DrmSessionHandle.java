package drm;

import androidx.media3.exoplayer.drm.DrmSession;

/** Library piece (GUIDE 2.4): media3 DrmSession. */
public interface DrmSessionHandle extends DrmSession {
}
