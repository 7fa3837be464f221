package drm;

import androidx.media3.exoplayer.drm.DrmSession;

/** Library piece: media3 DrmSession. */
public interface DrmSessionHandle extends DrmSession {
}
