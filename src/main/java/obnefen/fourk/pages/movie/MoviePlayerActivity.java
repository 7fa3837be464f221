package obnefen.fourk.pages.movie;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import app.base.PlayerHost;
import app.config.AppConfig;
import app.data.AppSettings;
import app.data.ChannelRepository;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.ResolutionFragment;
import app.vod.detail.AspectRatioSelector;
import app.vod.detail.ControlsHider;
import app.vod.detail.MoviePlayerDialogCallback;
import app.vod.detail.MoviePlayerErrorListener;
import app.vod.detail.PlayerAnalyticsListener;
import obnefen.fourk.R;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.WordModels;

/**
 * Movie player for TV devices. Extras: name, stream_id, description, category_name, tmdb_id. The
 * stream is the movie's URL (direct-URL playlists) or the Xtream /movie/&lt;user&gt;/&lt;pass&gt;/&lt;id&gt;.&lt;ext&gt;
 * URL. Remote keys show the controls (auto-hidden after 3 s); BACK asks to exit.
 */
public class MoviePlayerActivity extends PlayerHost {
    /** Static marker read by ClickHandler2 (class-init leftover). */
    public static final int REQUEST_CODE_PIP = 0;

    public String name;
    public String streamId;
    public String description;
    public String categoryName;
    public String tmdbId;
    public String mediaUrl;
    public WordModels translations;

    public Handler handler = new Handler(Looper.getMainLooper());
    public int controlsCountdown;
    public int labelCountdown;
    public Runnable hideControlsTask = new ControlsHider(this, 0);
    public Runnable hideLabelTask = new ControlsHider(this, 1);
    public TextView aspectRatioLabel;
    public int aspectRatioIndex;
    public View loadingIndicator;
    public TextView loadingText;
    public View focusTarget;
    public DialogFragment exitDialog;

    /** Playback stats filled by PlayerAnalyticsListener. */
    public String resolution = "";
    public String decoderName = "";
    public String bitrate = "";
    public String drmScheme = "";

    public TextView titleText;
    public TextView descriptionText;
    public ImageButton playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_player);
        bindPlayerViews(R.id.player_view, R.id.aspect_frame, R.id.controls_layout, 0);
        translations = AppSettings.getWords(this);
        aspectRatioLabel = findViewById(R.id.aspect_label);
        loadingIndicator = findViewById(R.id.loading_indicator);
        loadingText = findViewById(R.id.loading_text);
        titleText = findViewById(R.id.title_text);
        descriptionText = findViewById(R.id.description_text);
        playButton = findViewById(R.id.play_button);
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
        descriptionText.setText(description);

        playButton.setOnClickListener(v -> togglePlayback());
        findViewById(R.id.rewind_button).setOnClickListener(v -> seekBy(-10000));
        findViewById(R.id.forward_button).setOnClickListener(v -> seekBy(10000));
        findViewById(R.id.aspect_button).setOnClickListener(v -> showAspectDialog());
        findViewById(R.id.subtitle_button).setOnClickListener(v -> showSubtitles(2, name));

        mediaUrl = resolveStreamUrl();
        startPlayback(0L, mediaUrl);
        ChannelRepository.getInstance(this).addToWatchHistory(name, new AspectRatioSelector(this, 0));
        scheduleHideControls();
    }

    /** The movie's stream: direct URL for M3U playlists, else the Xtream movie path. */
    public String resolveStreamUrl() {
        MovieModel movie = prefsHelper.isM3u()
                ? ChannelRepository.getInstance(this).findMovieByName(name)
                : ChannelRepository.getInstance(this).findMovieById(streamId);
        if (movie == null) {
            return "";
        }
        if (prefsHelper.isM3u()) {
            return movie.getUrl();
        }
        return AppSettings.buildStreamUrl(prefsHelper.getServerUrl(), prefsHelper.getUsername(),
                prefsHelper.getPassword(), movie.getStream_id(), movie.getExtension());
    }

    /** (Re)starts url at position with the loading views shown until the player is ready. */
    public void startPlayback(long position, String url) {
        mediaUrl = url;
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        preparePlayer(url, position);
        player.addListener(new MoviePlayerErrorListener(this));
        player.addAnalyticsListener(new PlayerAnalyticsListener(this));
    }

    /** Shows the controls and restarts their 3 s countdown (ControlsHider kind 0). */
    public void scheduleHideControls() {
        controlsLayout.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideControlsTask);
        controlsCountdown = 3;
        hideControlsTask.run();
    }

    /** The controls were used: show them again and restart their auto-hide. */
    @Override
    protected void onControlsUsed() {
        scheduleHideControls();
    }

    /** Aspect-ratio choice (fill, fit, 16:9, 16:10, 4:3, 3:2) through AspectRatioSelector. */
    public void showAspectDialog() {
        ResolutionFragment dialog = new ResolutionFragment();
        dialog.context = this;
        dialog.resolutions = new ArrayList(AppConfig.aspectRatioNames());
        dialog.selectedIndex = aspectRatioIndex;
        dialog.listener = new AspectRatioSelector(this, 0);
        dialog.show(getSupportFragmentManager(), "fragment_aspect");
    }

    /** Exit confirmation: Yes releases the player and finishes, No shows the controls again. */
    public void showExitDialog() {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(translations.getExit(),
                translations.getExit_description(), translations.getStr_yes(), translations.getNo());
        dialog.callback = new MoviePlayerDialogCallback(this, 0);
        exitDialog = dialog;
        dialog.show(getSupportFragmentManager(), "fragment_exit");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int code = event.getKeyCode();
            if (code == KeyEvent.KEYCODE_BACK) {
                showExitDialog();
                return true;
            }
            if (code == KeyEvent.KEYCODE_MEDIA_REWIND) {
                seekBy(-10000);
                return true;
            }
            if (code == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                seekBy(10000);
                return true;
            }
            if (controlsLayout.getVisibility() != View.VISIBLE) {
                scheduleHideControls();
                focusTarget.requestFocus();
                return true;
            }
            scheduleHideControls();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
