package videosurface;

import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

/** Library piece: media3 SphericalGLSurfaceView.VideoSurfaceListener. */
public interface SurfaceListener extends SphericalGLSurfaceView.VideoSurfaceListener {
}
