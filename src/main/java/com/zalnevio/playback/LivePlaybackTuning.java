package com.zalnevio.playback;

import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

/**
 * Centralizes the buffering profile used when building players.
 *
 * Live playback starts after 1 s of buffered media, on-demand playback after
 * 750 ms; both resume after a rebuffer once 5 s of media is available.
 */
public final class LivePlaybackTuning {
    public static void configure(ExoPlayer.Builder playerBuilder) {
        // Min and max are equal at 50 s, so loading keeps the buffer topped up near 50 s instead
        // of draining and refilling.
        playerBuilder.setLoadControl(new DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                /* minBufferMs */ 50_000,
                /* maxBufferMs */ 50_000,
                /* bufferForPlaybackMs */ 1_000,
                /* bufferForPlaybackAfterRebufferMs */ 5_000)
            .build());
    }

    public static void configureVod(ExoPlayer.Builder playerBuilder) {
        // This matches configure except for the start threshold: 750 ms instead of 1 s.
        playerBuilder.setLoadControl(new DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                /* minBufferMs */ 50_000,
                /* maxBufferMs */ 50_000,
                /* bufferForPlaybackMs */ 750,
                /* bufferForPlaybackAfterRebufferMs */ 5_000)
            .build());
    }

    /** Keeps the previous video visible while the replacement item starts. */
    public static void keepFrame(PlayerView playerView) {
        // A null view is ignored.
        if (playerView != null) {
            playerView.setKeepContentOnPlayerReset(true);
        }
    }
}
