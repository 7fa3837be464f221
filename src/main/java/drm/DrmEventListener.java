package drm;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

/** Library piece: media3 DrmSessionEventListener. */
public interface DrmEventListener extends DrmSessionEventListener {
}
