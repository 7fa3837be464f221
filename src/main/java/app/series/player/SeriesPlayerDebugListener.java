/*
 * Collects playback statistics for the series player activity into its string fields: bitrate, DRM
 * scheme type, resolution and codec info. Each callback writes one field and keeps no state of its
 * own.
 */
package app.series.player;

import com.google.common.collect.UnmodifiableListIterator;

import android.util.Log;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import app.media.FragmentTransactions;

import obnefen.fourk.pages.series.SeriesPlayerActivity;

import playback.PlaybackEvent;
import playback.PlaybackInfoListener;

public final class SeriesPlayerDebugListener implements PlaybackInfoListener {

    public final SeriesPlayerActivity activity;

    public SeriesPlayerDebugListener(SeriesPlayerActivity seriesPlayerActivity) {
        this.activity = seriesPlayerActivity;
    }

    @Override
    public final void onBandwidthSample(PlaybackEvent eventTime, int i, long sample, long bitrate) {
        // Zero or negative samples leave the previous text in place. Integer division means
        // 999,999 is shown as "999 Kb/s".
        if (bitrate > 0) {
            this.activity.bitrateText = FragmentTransactions.concat(new StringBuilder(), bitrate / 1000, " Kb/s");
        }
    }

    @Override
    public final void onDrmSessionAcquired() {
        Log.d("ExoPlayer", "DRM Session Acquired");
        int i = SeriesPlayerActivity.staticMarker;
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        // Every track group is visited but only its first track's format is read, so the last
        // group with DRM data sets drmScheme.
        UnmodifiableListIterator<Tracks.Group> trackGroupIterator = seriesPlayerActivity.player.getCurrentTracks().getGroups().listIterator(0);
        while (trackGroupIterator.hasNext()) {
            DrmInitData drmInitData = ((Tracks.Group)trackGroupIterator.next()).getTrackFormat(0).drmInitData;
            if(drmInitData!=null) {
                seriesPlayerActivity.drmScheme = drmInitData.schemeType;
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // For example, 1280 by 720 becomes "1280x720".
        this.activity.resolutionText = videoSize.width + "x" + videoSize.height;
    }

    @Override
    public final void setCodecInfo(String str) {
        this.activity.codecInfo = str;
    }
}
