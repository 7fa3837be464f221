package app.vod.detail;

import android.util.Log;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import app.base.PlayerHost;
import com.google.common.collect.UnmodifiableListIterator;
import app.media.FragmentTransactions;
import app.player.PlaybackEventTime;
import app.player.PlaybackInfoListener;

import obnefen.fourk.pages.movie.MoviePlayerActivity;

public final class PlayerAnalyticsListener implements PlaybackInfoListener {
    public final MoviePlayerActivity a; public PlayerAnalyticsListener(MoviePlayerActivity a) { this.a = a; }
    /**
     * Resolution text is width, "x", height, e.g. 1280x720.
     */
    @Override public final void onVideoSizeChanged(VideoSize it) { StringBuilder sb = new StringBuilder(); sb.append(it.width); sb.append("x"); sb.append(it.height); a.resolution = sb.toString(); }
    @Override public final void onDecoderName(String it) { a.decoderName = it; }
    /**
     * The estimate is divided by 1000 with truncation: 1,999,999 gives "1999 Kb/s"; non-positive
     * values keep the old text.
     */
    @Override public final void onBandwidthEstimate(PlaybackEventTime evt, int state, long oldBuffer, long newBuffer) { if (newBuffer > 0) { a.bitrate = FragmentTransactions.concat(new StringBuilder(), newBuffer / 1000, " Kb/s"); } }
    /**
     * Each group's first format is checked; a later group with DRM data overrides an earlier one,
     * and no DRM data leaves drmScheme as it was.
     */
    @Override public final void onDrmSessionAcquired(EventTime eventTime, int state) { Log.d("ExoPlayer", "DRM Session Acquired"); UnmodifiableListIterator<Tracks.Group> it = ((PlayerHost) a).player.getCurrentTracks().getGroups().listIterator(0); while (true) { if (!it.hasNext()) { break; } DrmInitData dd = ((Tracks.Group) it.next()).getTrackFormat(0).drmInitData; if (dd != null) { a.drmScheme = dd.schemeType; } } }
}
