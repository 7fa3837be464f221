package videosurface;

import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

/** Library piece (GUIDE 2.4): media3 SphericalGLSurfaceView.VideoSurfaceListener. */
public interface SurfaceListener extends SphericalGLSurfaceView.VideoSurfaceListener {
}
