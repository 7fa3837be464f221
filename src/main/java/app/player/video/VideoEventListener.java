package app.player.video;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

/** Library piece: media3 VideoRendererEventListener. */
public interface VideoEventListener extends VideoRendererEventListener {
}
