/*
 * Holds the current Surface, its SurfaceTexture and a copy-on-write listener list that allows
 * changes during notification.
 */
package videosurface;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import java.util.concurrent.CopyOnWriteArrayList;

/** Library piece: media3 SphericalGLSurfaceView surface state. */
public class SurfaceOwner {
    public Surface surface;
    public SurfaceTexture surfaceTexture;
    public CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
