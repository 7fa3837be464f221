/*
 * Restarts a live channel after a player error or when its stream ends, so playback keeps going
 * without user action. It reads the player from the fragment on every event and does nothing while
 * that player is null.
 */
package app.livetv.channels;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * Keeps a live channel playing: a stream that fell behind the live window restarts at the live
 * edge, other errors and an ended stream are prepared again on the same media item.
 */
public final class PlayerEventListener implements Player.Listener {
    public final LiveChannelBaseFragment fragment;

    public PlayerEventListener(LiveChannelBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        ExoPlayer player = this.fragment.player;
        if (player == null) {
            return;
        }
        // A position behind the live window can't be played any more, so it first moves to the
        // default position before preparing again.
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            player.seekToDefaultPosition();
        }
        // Every error code reaches this point, so each failure prepares the current media item
        // again and asks it to play.
        player.prepare();
        player.play();
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        ExoPlayer player = this.fragment.player;
        // An ended stream is moved to its default position and prepared, but play() is not called
        // here, so it goes on only as far as the player's current play-when-ready setting allows.
        if (state == Player.STATE_ENDED && player != null) {
            player.seekToDefaultPosition();
            player.prepare();
        }
    }
}
