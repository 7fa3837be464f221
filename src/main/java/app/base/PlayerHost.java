/*
 * Runs the shared ExoPlayer lifecycle and controls for the player screens. onCreate builds the
 * prefs helper that preparePlayer and applySubtitleSettings read, so a subclass calls
 * super.onCreate, then bindPlayerViews, then preparePlayer. preparePlayer records playingUrl,
 * which applySubtitle later reuses to rebuild the media item with a subtitle attached.
 * togglePlayback and seekBy end in the onControlsUsed hook that subclasses override. showSubtitles
 * fetches the subtitle list, shows it in a ResolutionFragment and hands the pick to
 * SubtitleSelectionListener. onStop pauses unless the screen is in picture-in-picture, onDestroy
 * releases the player, and onResume reapplies the saved subtitle style.
 */
package app.base;

import android.app.PictureInPictureParams;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;

import java.util.ArrayList;
import java.util.Collections;

import api.ApiClientFactory;

import app.activity.ComponentActivityHost;
import app.data.ChannelRepository;
import app.dialogs.ResolutionFragment;
import app.dialogs.SubtitleSelectionListener;
import obnefen.fourk.models.SubtitleModel;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.PlayerFactories;

/**
 * Base of the five player activities (catch-up, movie TV/mobile, series TV/mobile): holds the
 * ExoPlayer and its view, the controls layout, the aspect-ratio frame, the retry counter,
 * picture-in-picture and the subtitle state used by the subtitle dialog.
 */
public abstract class PlayerHost extends AppCompatActivity implements ComponentActivityHost {
    public PlayerView playerView;
    /**
     * Null before preparePlayer and after releasePlayer, which is why every method checks it
     * first.
     */
    public ExoPlayer player;
    /** The on-screen controls (play/pause, seek bar, buttons). */
    public View controlsLayout;
    /** The title/info overlay that the phone players hide after a countdown. */
    public View overlayView;
    public AspectRatioFrameLayout aspectRatioFrame;
    /** Consecutive playback errors; reset when the player gets ready. */
    public int retryCount;
    /** Prefs helper of the current playlist (server, credentials, player prefs, subtitle login). */
    public ChannelRepository prefsHelper;
    /** The same prefs helper, read by the subtitle dialog for the subtitle-service login. */
    public ChannelRepository subtitleSession;
    /** Index of the chosen subtitle entry (0 or -1 = off). */
    public int subtitleIndex;
    /** Toast text when the chosen subtitle entry has no file. */
    public String noSubtitlesMessage = "No subtitles";
    /** The URL being played (with the subtitle it is re-prepared). */
    public String playingUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        prefsHelper = new ChannelRepository(this, 0);
        // Both fields hold the same object, so a setting changed through either is seen by the
        // other.
        subtitleSession = prefsHelper;
    }

    /** Finds the shared views of a player layout: player view, aspect frame, controls, overlay. */
    protected void bindPlayerViews(int playerViewId, int aspectFrameId, int controlsId, int overlayId) {
        playerView = findViewById(playerViewId);
        aspectRatioFrame = findViewById(aspectFrameId);
        controlsLayout = findViewById(controlsId);
        // An overlayId of 0 means the layout has no overlay. Any id missing from the layout also
        // leaves its field null, and later code checks for that.
        overlayView = overlayId == 0 ? null : findViewById(overlayId);
        if (playerView != null) {
            // The built-in controller is off because the activity shows and hides its own
            // controlsLayout.
            playerView.setUseController(false);
        }
    }

    /**
     * Releases any old player, builds a new one through PlayerFactories with the playlist's user
     * agent, attaches it to playerView and starts url at positionMs.
     */
    protected ExoPlayer preparePlayer(String url, long positionMs) {
        // Releasing first ensures only one player exists and the old one's decoders and network
        // resources are freed.
        releasePlayer();
        playingUrl = url;
        // Without a prefs helper, a null user agent is passed on to PlayerFactories.
        String userAgent = prefsHelper == null ? null : prefsHelper.getUserAgent();
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(
                PlayerFactories.createDataSourceFactory(this, userAgent));
        player = new ExoPlayer.Builder(this)
                .setRenderersFactory(PlayerFactories.createRenderersFactory(this, true))
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
        // Text tracks start disabled, so no subtitle shows until applySubtitle enables the type
        // again.
        player.setTrackSelectionParameters(new TrackSelectionParameters.Builder(this)
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build());
        // The true flag lets the player handle audio focus itself.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        if (playerView != null) {
            playerView.setPlayer(player);
        }
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
        // The seek happens before prepare, so loading begins at that position; 0 or a negative
        // value starts at the default position.
        if (positionMs > 0) {
            player.seekTo(positionMs);
        }
        // Set before prepare, so playback starts on its own once enough is buffered.
        player.setPlayWhenReady(true);
        player.prepare();
        return player;
    }

    /** Play/pause from the controls. */
    public void togglePlayback() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        }
        // Runs even when there is no player, so the controls still reset their auto-hide.
        onControlsUsed();
    }

    /** Moves the position by deltaMs (never before the start) from the controls. */
    public void seekBy(long deltaMs) {
        if (player != null) {
            // Example: at 5000 ms a delta of -10000 gives max(0, -5000) = 0. Forward seeks are not
            // capped here.
            player.seekTo(Math.max(0, player.getCurrentPosition() + deltaMs));
        }
        onControlsUsed();
    }

    /** A control was used; each player shows its controls again and restarts their auto-hide. */
    protected void onControlsUsed() {
    }

    /** Stops and frees the player; safe to call twice. */
    public void releasePlayer() {
        // Nulling after release makes a second call a no-op.
        if (player != null) {
            player.release();
            player = null;
        }
        if (playerView != null) {
            playerView.setPlayer(null);
        }
    }

    /**
     * Shows the subtitle file at url on the running stream (re-prepared at the current position),
     * or, with a null url, turns the text track type off.
     */
    public void applySubtitle(String url, int trackType) {
        if (player == null) {
            return;
        }
        if (url == null) {
            // With no url, only the track type is disabled and the media item is left as it is, so
            // an attached subtitle stays loaded but hidden.
            player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                    .setTrackTypeDisabled(trackType, true).build());
            return;
        }
        // The extension chooses the format: a url ending ".VTT" lowercases to ".vtt" and gets
        // WebVTT; ".ass" and ".ssa" get SSA; anything else, including ".srt" or a url ending in a
        // query string, is treated as SubRip.
        String mime = url.toLowerCase().endsWith(".vtt") ? MimeTypes.TEXT_VTT
                : url.toLowerCase().endsWith(".ass") || url.toLowerCase().endsWith(".ssa") ? MimeTypes.TEXT_SSA
                : MimeTypes.APPLICATION_SUBRIP;
        MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(url))
                .setMimeType(mime)
                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                .build();
        // Taken before setMediaItem, which would otherwise restart from the beginning.
        long position = player.getCurrentPosition();
        // Rebuilt from playingUrl, so preparePlayer must have run. The single configuration
        // replaces any subtitle attached before.
        MediaItem item = new MediaItem.Builder().setUri(Uri.parse(playingUrl))
                .setSubtitleConfigurations(Collections.singletonList(subtitle)).build();
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(trackType, false).build());
        // Setting a new item and preparing reloads the stream at the saved position, so playback
        // rebuffers briefly.
        player.setMediaItem(item, position);
        player.prepare();
        player.play();
    }

    /** Enters picture-in-picture (API 26+), keeping the video's 16:9 frame; controls are hidden. */
    public void enterPipMode() {
        // Picture-in-picture needs API 26. On older versions the call does nothing, and the
        // controls stay visible.
        if (Build.VERSION.SDK_INT >= 26) {
            if (controlsLayout != null) {
                controlsLayout.setVisibility(View.GONE);
            }
            enterPictureInPictureMode(new PictureInPictureParams.Builder()
                    .setAspectRatio(new Rational(16, 9)).build());
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Views are only hidden on entering picture-in-picture; nothing here shows them again on
        // leaving.
        if (isInPictureInPictureMode) {
            if (controlsLayout != null) {
                controlsLayout.setVisibility(View.GONE);
            }
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen (not for picture-in-picture) pauses the stream.
        if (player != null && !(Build.VERSION.SDK_INT >= 24 && isInPictureInPictureMode())) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity's own teardown, so it never outlives its
        // view.
        releasePlayer();
        super.onDestroy();
    }

    /**
     * The saved subtitle settings (SubtitleSettingsDialog) on the player's subtitle view, as
     * LiveChannelBaseFragment sets them: text and background colour, size; shown while enabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applySubtitleSettings();
    }

    /**
     * Ignores styling embedded in subtitle files, so the user's colours apply. The stored colours
     * must be strings that Color.parseColor accepts, or it throws IllegalArgumentException. The
     * window colour, edge type and edge colour are 0, and the typeface is default. Size is in SP,
     * so it follows the system font scale.
     */
    public void applySubtitleSettings() {
        SubtitleView subtitleView = playerView == null ? null : playerView.getSubtitleView();
        if (subtitleView != null) {
            subtitleView.setApplyEmbeddedStyles(false);
            subtitleView.setStyle(new CaptionStyleCompat(Color.parseColor(prefsHelper.getSubtitleColor()),
                    Color.parseColor(prefsHelper.getSubtitleBackground()), 0, 0, 0, null));
            subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, prefsHelper.getSubtitleSize());
            subtitleView.setVisibility(prefsHelper.isSubtitleEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Subtitle button/key of a player: asks the subtitle service for the subtitles of title and
     * lists "Off" and each found language; the pick goes to SubtitleSelectionListener of this kind
     * (kind 1 takes off as -1). Picking a subtitle turns subtitles on again, as in live TV.
     */
    public void showSubtitles(final int kind, String title) {
        // Only the user agent is trimmed; the key is sent as stored.
        ApiClientFactory.create(ApiClientFactory.subtitleUrl)
                .searchSubtitles(title, CategoryStore.subtitleApiKey, CategoryStore.subtitleUserAgent.trim())
                .enqueue(new Callback<SubtitleModel>() {
                    @Override
                    public void onResponse(Call<SubtitleModel> call, Response<SubtitleModel> response) {
                        // A missing body, such as on an HTTP error, goes to onFailure with a null
                        // throwable, so the user sees the same toast.
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        ArrayList<SubtitleModel.DataModel> found = new ArrayList<>(response.body().getData());
                        ArrayList<String> names = new ArrayList<>();
                        // "Off" sits at index 0, so found entry i appears at position i + 1 in the
                        // dialog, and the listener receives positions in that shifted form.
                        names.add("Off");
                        for (SubtitleModel.DataModel entry : found) {
                            names.add(entry.getAttributesModel().getLanguage());
                        }
                        SubtitleSelectionListener listener = new SubtitleSelectionListener(PlayerHost.this, kind, found);
                        ResolutionFragment dialog = new ResolutionFragment();
                        dialog.context = PlayerHost.this;
                        dialog.resolutions = names;
                        // A subtitleIndex of -1 clamps to 0, which highlights "Off".
                        dialog.selectedIndex = Math.max(0, subtitleIndex);
                        dialog.listener = position -> {
                            // Any position above 0 is a language, so subtitles are switched on and
                            // the view made visible before the listener applies the pick.
                            if (position > 0 && !prefsHelper.isSubtitleEnabled()) {
                                prefsHelper.setSubtitleEnabled(true);
                                applySubtitleSettings();
                            }
                            // Example: with kind 1, choosing "Off" (position 0) sends -1; any
                            // other kind receives 0 for "Off". Language positions pass through
                            // unchanged.
                            listener.onSelected(kind == 1 && position == 0 ? -1 : position);
                        };
                        dialog.show(getSupportFragmentManager(), "fragment_subtitle");
                    }

                    @Override
                    public void onFailure(Call<SubtitleModel> call, Throwable t) {
                        // The application context is used so the toast does not depend on this
                        // activity still being shown.
                        Toast.makeText(getApplicationContext(), noSubtitlesMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
