/*
 * Collects playback statistics for the mobile series player into the activity's string fields:
 * bitrate, DRM scheme type, video resolution and codec info. Each callback only overwrites its own
 * field and reads nothing back.
 */
package app.series.player;

import com.google.common.collect.UnmodifiableListIterator;

import android.util.Log;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import app.media.FragmentTransactions;

import obnefen.fourk.pages.series.SeriesMobilePlayerActivity;

import playback.PlaybackEvent;
import playback.PlaybackInfoListener;

public final class SeriesMobileDebugListener implements PlaybackInfoListener {

    public final SeriesMobilePlayerActivity activity;

    public SeriesMobileDebugListener(SeriesMobilePlayerActivity seriesMobilePlayerActivity) {
        this.activity = seriesMobilePlayerActivity;
    }

    @Override
    public final void onBandwidthSample(PlaybackEvent eventTime, int i, long sample, long bitrate) {
        // Non-positive samples are ignored, so the last valid text stays. Integer division by 1000
        // turns 2,500,000 into "2500 Kb/s".
        if (bitrate > 0) {
            this.activity.bitrateText = FragmentTransactions.concat(new StringBuilder(), bitrate / 1000, " Kb/s");
        }
    }

    @Override
    public final void onDrmSessionAcquired() {
        Log.d("ExoPlayer", "DRM Session Acquired");
        int i = SeriesMobilePlayerActivity.staticMarker;
        SeriesMobilePlayerActivity seriesMobilePlayerActivity = this.activity;
        // Checks the first track of every group. If several groups carry DRM data, the last one's
        // scheme type is the one kept.
        UnmodifiableListIterator<Tracks.Group> trackGroupIterator = seriesMobilePlayerActivity.player.getCurrentTracks().getGroups().listIterator(0);
        while (trackGroupIterator.hasNext()) {
            DrmInitData drmInitData = ((Tracks.Group) trackGroupIterator.next()).getTrackFormat(0).drmInitData;
            if (drmInitData != null) {
                seriesMobilePlayerActivity.drmScheme = drmInitData.schemeType;
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // Formatted as width x height, for example "1920x1080".
        this.activity.resolutionText = videoSize.width + "x" + videoSize.height;
    }

    @Override
    public final void setCodecInfo(String str) {
        this.activity.codecInfo = str;
    }
}
