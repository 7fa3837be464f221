/*
 * Drives the fragment's loading image from the analytics playback-state events, so the image is on
 * screen only during buffering.
 */
package app.livetv.channels;

import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * Shows the loading image while the live stream buffers and hides it once frames play.
 */
public final class PlaybackAnalyticsListener implements AnalyticsListener {
    public final LiveChannelBaseFragment fragment;

    public PlaybackAnalyticsListener(LiveChannelBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlaybackStateChanged(EventTime eventTime, int state) {
        // The fragment may have no loading image; the event is then ignored, because neither
        // branch below can run without it.
        if (this.fragment.loadingImage == null) {
            return;
        }
        if (state == Player.STATE_BUFFERING) {
            this.fragment.loadingImage.setVisibility(View.VISIBLE);
        } else {
            // Idle, ready and ended all land here, so the image never stays up once buffering
            // stops.
            this.fragment.loadingImage.setVisibility(View.GONE);
        }
    }
}
