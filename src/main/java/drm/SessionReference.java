/*
 * Holds one pre-acquired DRM session, its event dispatcher and its owning Manager, with released
 * flagging whether the reference has been let go; Manager keeps its references in a raw set.
 */
package drm;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import java.util.HashSet;
import java.util.Set;

/** Library piece: media3 DefaultDrmSessionManager.PreacquiredSessionReference. */
public class SessionReference {
    public boolean released;
    public DrmSessionHandle session;
    public DrmSessionEventListener.EventDispatcher eventDispatcher;
    public Manager manager;

    public static class Manager {
        public final Set references = new HashSet();
    }
}
