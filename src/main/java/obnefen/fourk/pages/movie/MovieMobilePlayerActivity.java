package obnefen.fourk.pages.movie;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.base.PlayerHost;
import app.data.AppSettings;
import app.data.ChannelRepository;
import app.dialogs.ConfirmDialogFragment;
import app.player.video.DispatchRunnable;
import app.vod.detail.ErrorDialogCallback;
import app.vod.detail.FavoriteToggle;
import app.vod.detail.MovieAnalyticsListener;
import app.vod.detail.MoviePlaybackListener;
import app.vod.detail.PlayerClickListener;
import obnefen.fourk.R;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.WordModels;

/**
 * Movie player for phones and tablets. Extras: name, stream_id, description, category_name,
 * tmdb_id. A tap shows the controls (hidden again after 4 s); buttons: play/pause, ±10 s,
 * favourite, picture-in-picture, back.
 */
public class MovieMobilePlayerActivity extends PlayerHost {
    public String name;
    public String streamId;
    public String description;
    public String categoryName;
    public String tmdbId;
    public String mediaUrl;
    public WordModels translations;
    public MovieModel movie;
    public boolean isFavorite;

    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable hideControlsTask = () -> {
        if (controlsLayout != null) {
            controlsLayout.setVisibility(View.GONE);
        }
    };
    /** Title overlay countdown (DispatchRunnable kind 6). */
    public int hideCountdown;
    public Handler countdownHandler = new Handler(Looper.getMainLooper());
    public Runnable countdownTask = new DispatchRunnable(6, this);
    public View focusTarget;
    public DialogFragment exitDialog;

    /** Playback stats filled by MovieAnalyticsListener. */
    public String resolution = "";
    public String decoderName = "";
    public String bitrate = "";
    public String drmScheme = "";

    public TextView titleText;
    public ImageButton playButton;
    public ImageView favoriteIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_mobile_player);
        bindPlayerViews(R.id.player_view, R.id.aspect_frame, R.id.controls_layout, R.id.overlay_view);
        translations = AppSettings.getWords(this);
        titleText = findViewById(R.id.title_text);
        playButton = findViewById(R.id.play_button);
        favoriteIcon = findViewById(R.id.favorite_button);
        focusTarget = playButton;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            name = extras.getString("name", "");
            Object id = extras.get("stream_id");
            streamId = id == null ? "" : String.valueOf(id);
            description = extras.getString("description", "");
            categoryName = extras.getString("category_name", "");
            Object tmdb = extras.get("tmdb_id");
            tmdbId = tmdb == null ? "" : String.valueOf(tmdb);
        }
        titleText.setText(name);

        playButton.setOnClickListener(v -> togglePlayback());
        findViewById(R.id.rewind_button).setOnClickListener(v -> seekBy(-10000));
        findViewById(R.id.forward_button).setOnClickListener(v -> seekBy(10000));
        findViewById(R.id.pip_button).setOnClickListener(new PlayerClickListener(this, 0));
        findViewById(R.id.back_button).setOnClickListener(v -> showExitDialog());
        findViewById(R.id.subtitle_button).setOnClickListener(v -> showSubtitles(1, name));
        playerView.setOnClickListener(new PlayerClickListener(this, 1));
        favoriteIcon.setOnClickListener(v -> toggleFavorite());

        ChannelRepository repository = ChannelRepository.getInstance(this);
        movie = prefsHelper.isM3u() ? repository.findMovieByName(name) : repository.findMovieById(streamId);
        isFavorite = movie != null && movie.isIs_favorite();
        favoriteIcon.setSelected(isFavorite);
        mediaUrl = resolveStreamUrl();
        startPlayback(0L, mediaUrl);
        repository.addToWatchHistory(name, new FavoriteToggle(this, 2));
        showOverlay();
        scheduleHideControls();
    }

    /** The movie's stream: direct URL for M3U playlists, else the Xtream movie path. */
    public String resolveStreamUrl() {
        if (movie == null) {
            return "";
        }
        if (prefsHelper.isM3u()) {
            return movie.getUrl();
        }
        return AppSettings.buildStreamUrl(prefsHelper.getServerUrl(), prefsHelper.getUsername(),
                prefsHelper.getPassword(), movie.getStream_id(), movie.getExtension());
    }

    public void startPlayback(long position, String url) {
        mediaUrl = url;
        preparePlayer(url, position);
        player.addListener(new MoviePlaybackListener(this));
        player.addAnalyticsListener(new MovieAnalyticsListener(this));
    }

    /** Adds or removes the movie from favourites; FavoriteToggle saves and toasts. */
    public void toggleFavorite() {
        isFavorite = !isFavorite;
        favoriteIcon.setSelected(isFavorite);
        ChannelRepository.getInstance(this).setFavorite(name, isFavorite, new FavoriteToggle(this, isFavorite ? 1 : 0));
    }

    /** Shows the controls and restarts the 4 s hide. */
    public void scheduleHideControls() {
        controlsLayout.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 4000);
    }

    /** Shows the title overlay for about 3 s (DispatchRunnable kind 6 counts down). */
    public void showOverlay() {
        overlayView.setVisibility(View.VISIBLE);
        countdownHandler.removeCallbacks(countdownTask);
        hideCountdown = 3;
        countdownHandler.postAtTime(countdownTask, SystemClock.uptimeMillis() + 1000);
    }

    /** The controls were used: show them again and restart their auto-hide. */
    @Override
    protected void onControlsUsed() {
        scheduleHideControls();
    }

    /** Exit confirmation: Yes releases the player and finishes, No shows the controls again. */
    public void showExitDialog() {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(translations.getExit(),
                translations.getExit_description(), translations.getStr_yes(), translations.getNo());
        dialog.callback = new ErrorDialogCallback(this, 0);
        exitDialog = dialog;
        dialog.show(getSupportFragmentManager(), "fragment_exit");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
