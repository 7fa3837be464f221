/*
 * Collects playback diagnostics from player events into fields of MovieMobilePlayerActivity:
 * resolution, decoder name, bitrate and DRM scheme.
 */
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

import obnefen.fourk.pages.movie.MovieMobilePlayerActivity;

public final class MovieAnalyticsListener implements PlaybackInfoListener {
    public final MovieMobilePlayerActivity a; public MovieAnalyticsListener(MovieMobilePlayerActivity a) { this.a = a; }
    /**
     * Width 1920 and height 1080 give "1920x1080".
     */
    @Override public final void onVideoSizeChanged(VideoSize it) { StringBuilder sb = new StringBuilder(); sb.append(it.width); sb.append("x"); sb.append(it.height); a.resolution = sb.toString(); }
    @Override public final void onDecoderName(String it) { a.decoderName = it; }
    /**
     * Non-positive estimates keep the last bitrate; positive ones are integer-divided by 1000 and
     * passed with " Kb/s" to FragmentTransactions.concat, so 2,500,000 gives 2500 and 999 gives 0.
     */
    @Override public final void onBandwidthEstimate(PlaybackEventTime evt, int state, long oldBuffer, long newBuffer) { if (newBuffer > 0) { a.bitrate = FragmentTransactions.concat(new StringBuilder(), newBuffer / 1000, " Kb/s"); } }
    /**
     * Reads format 0 of each current track group; the last group carrying DRM init data sets
     * drmScheme, and groups without it leave the value unchanged.
     */
    @Override public final void onDrmSessionAcquired(EventTime eventTime, int state) { Log.d("ExoPlayer", "DRM Session Acquired"); UnmodifiableListIterator<Tracks.Group> it = ((PlayerHost) a).player.getCurrentTracks().getGroups().listIterator(0); while (true) { if (!it.hasNext()) { break; } DrmInitData dd = ((Tracks.Group) it.next()).getTrackFormat(0).drmInitData; if (dd != null) { a.drmScheme = dd.schemeType; } } }
}
