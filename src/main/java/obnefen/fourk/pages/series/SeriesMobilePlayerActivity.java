/*
 * Plays a season's episodes on a touch screen. onCreate reads the series extras, loads the
 * episodes through SeriesPlayerActivity.loadEpisodes and wires the buttons. playEpisode then picks
 * the stream URL and the position key, and either asks whether to resume or calls startPlayback,
 * which prepares the player and attaches the state and analytics listeners. Positions are kept per
 * episode in the "series_positions" preferences: playEpisode reads them and saveProgress writes
 * them on pause. Two main-thread handlers drive the auto-hiding controls and the title overlay
 * countdown, and onDestroy clears both; the helper listeners and dialogs are given this activity,
 * which keeps its state in public fields.
 */
package obnefen.fourk.pages.series;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.base.PlayerHost;
import app.data.AppSettings;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.MoreEpisodesFragment;
import app.player.video.DispatchRunnable;
import app.series.player.SeriesMobileClickListener;
import app.series.player.SeriesMobileControlListener;
import app.series.player.SeriesMobileDebugListener;
import app.series.player.SeriesMobilePlayerListener;
import obnefen.fourk.R;
import obnefen.fourk.models.EpisodeModel;
import obnefen.fourk.models.WordModels;

/**
 * Series player for phones and tablets. Same extras and episode source as SeriesPlayerActivity;
 * a tap shows the controls, buttons: play/pause, ±10 s, more episodes, picture-in-picture, hide.
 */
public class SeriesMobilePlayerActivity extends PlayerHost {
    /** Static marker read by the listeners (class-init leftover). */
    public static int staticMarker;

    public String seriesId;
    public int seasonPos;
    public String seriesName;
    public String seasonName;
    public String tmdbId;
    public List<EpisodeModel> episodes = new ArrayList<>();
    public int episodeIndex;
    /**
     * Starts empty, so saveProgress writes nothing until playEpisode has built a key.
     */
    public String episodeKey = "";
    public String currentUrl;
    public long resumePosition;
    public WordModels wordModels;
    /** The listener registered on the current player (end, ready, buffering, errors). */
    public SeriesMobilePlayerListener playerListener;

    public Handler hideHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one hide is ever pending: scheduleControlsHide removes this runnable before posting it
     * again, so each call pushes the hide 4 s later.
     */
    public Runnable hideRunnable = () -> {
        if (controlsLayout != null) {
            controlsLayout.setVisibility(View.GONE);
        }
    };
    /** Title overlay countdown (DispatchRunnable kind 8). */
    public int hideCountdown;
    public Handler countdownHandler = new Handler(Looper.getMainLooper());
    public Runnable countdownTask = new DispatchRunnable(8, this);

    public View defaultFocusView;
    public TextView titleText;
    public DialogFragment resumeDialog;
    public DialogFragment exitDialog;
    /** The "more episodes" sheet while it is open. */
    public MoreEpisodesFragment dialog;
    public SeriesMobileControlListener controls;

    /** Playback stats filled by SeriesMobileDebugListener. */
    public String bitrateText = "";
    public String resolutionText = "";
    public String codecInfo = "";
    public String drmScheme = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_mobile_player);
        bindPlayerViews(R.id.player_view, R.id.aspect_frame, R.id.controls_layout, R.id.overlay_view);
        wordModels = AppSettings.getWords(this);
        titleText = findViewById(R.id.title_text);
        ImageButton playButton = findViewById(R.id.play_button);
        defaultFocusView = playButton;
        controls = new SeriesMobileControlListener(this, 0);

        // Without extras the fields keep their defaults (null strings, index 0), so loadEpisodes
        // gets a null series name.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // stream_id and tmdb_id are read as Object and turned into text, so an int or a String
            // extra both work; a missing one becomes an empty string.
            Object id = extras.get("stream_id");
            seriesId = id == null ? "" : String.valueOf(id);
            seasonPos = extras.getInt("season_pos", 0);
            episodeIndex = extras.getInt("position", 0);
            seriesName = extras.getString("series_name", "");
            seasonName = extras.getString("season_name", "");
            Object tmdb = extras.get("tmdb_id");
            tmdbId = tmdb == null ? "" : String.valueOf(tmdb);
        }
        // The returned list is never null; an empty one leaves the screen without a player because
        // the guard below skips playEpisode.
        episodes = SeriesPlayerActivity.loadEpisodes(this, prefsHelper, seriesName, seasonPos);

        playButton.setOnClickListener(v -> togglePlayback());
        findViewById(R.id.rewind_button).setOnClickListener(v -> seekBy(-10000));
        findViewById(R.id.forward_button).setOnClickListener(v -> seekBy(10000));
        findViewById(R.id.episodes_button).setOnClickListener(v -> showMoreEpisodes());
        findViewById(R.id.subtitle_button).setOnClickListener(v -> showSubtitles(3, episodes.get(episodeIndex).getTitle()));
        // Picture-in-picture, hide and taps on the video share one listener class, told apart by
        // the second argument (0, 1, 2).
        findViewById(R.id.pip_button).setOnClickListener(new SeriesMobileClickListener(this, 0));
        findViewById(R.id.hide_button).setOnClickListener(new SeriesMobileClickListener(this, 1));
        playerView.setOnClickListener(new SeriesMobileClickListener(this, 2));
        findViewById(R.id.back_button).setOnClickListener(v -> showExitDialog());

        // Playback starts only when "position" indexes an existing episode; e.g. position 5 with 3
        // episodes opens the screen with nothing playing.
        if (!episodes.isEmpty() && episodeIndex < episodes.size()) {
            playEpisode(episodeIndex);
        }
    }

    /** Saved position of an episode key, 0 when none. */
    public long loadSavedPosition(String key) {
        // Keys look like seriesName_seasonPos_episodeId, e.g. "Show_1_42"; an unknown key gives 0,
        // which playEpisode takes as start from the beginning.
        return getSharedPreferences("series_positions", MODE_PRIVATE).getLong(key, 0L);
    }

    /** Plays episode index; offers to resume when a position was saved. */
    public void playEpisode(int index) {
        // The index is stored first so the title, the key and later saveProgress calls all refer
        // to the new episode.
        episodeIndex = index;
        EpisodeModel episode = episodes.get(index);
        titleText.setText(seriesName + " - " + episode.getTitle());
        currentUrl = SeriesPlayerActivity.episodeUrl(prefsHelper, episode);
        episodeKey = seriesName + "_" + seasonPos + "_" + episode.getId();
        // Resetting the count makes the inherited retry limit apply to each episode separately.
        retryCount = 0;
        showOverlay();
        resumePosition = loadSavedPosition(episodeKey);
        // With a saved position, playback does not start here but waits for the confirm dialog's
        // callback; resumePosition keeps the value for that choice.
        if (resumePosition > 0) {
            ConfirmDialogFragment confirm = ConfirmDialogFragment.newInstance(seriesName, episode.getTitle(),
                    wordModels.getStr_continue(), wordModels.getSkip());
            confirm.callback = new SeriesMobileControlListener(this, 0);
            resumeDialog = confirm;
            confirm.show(getSupportFragmentManager(), "fragment_resume");
        } else {
            startPlayback(0L, currentUrl);
        }
    }

    public void startPlayback(long position, String url) {
        currentUrl = url;
        // Listeners are added after preparePlayer, so they attach to the player it leaves in
        // player; a new listener object is made on every start and kept in playerListener.
        preparePlayer(url, position);
        playerListener = new SeriesMobilePlayerListener(this);
        player.addListener(playerListener);
        player.addAnalyticsListener(new SeriesMobileDebugListener(this));
        scheduleControlsHide();
    }

    /** Stores the current position of the episode (0 once it is near its end). */
    public void saveProgress() {
        // Nothing is saved without a player or before the first playEpisode has set the key.
        if (player == null || episodeKey.isEmpty()) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // The last 5 s count as watched: with duration 60000 and position 56000, 56000 > 55000, so
        // 0 is stored and the next playEpisode skips the resume dialog; a non-positive duration
        // keeps the position as is.
        if (duration > 0 && position > duration - 5000) {
            position = 0;
        }
        getSharedPreferences("series_positions", MODE_PRIVATE).edit().putLong(episodeKey, position).apply();
    }

    /** Shows the controls and restarts the 4 s hide. */
    public void scheduleControlsHide() {
        controlsLayout.setVisibility(View.VISIBLE);
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, 4000);
    }

    /** Shows the title overlay for about 3 s (DispatchRunnable kind 8 counts down). */
    public void showOverlay() {
        overlayView.setVisibility(View.VISIBLE);
        // Removing first restarts the countdown at 3 instead of running two at once; the first
        // tick comes 1 s after the overlay appears.
        countdownHandler.removeCallbacks(countdownTask);
        hideCountdown = 3;
        countdownHandler.postAtTime(countdownTask, SystemClock.uptimeMillis() + 1000);
    }

    /** The controls were used: show them again and restart their auto-hide. */
    @Override
    protected void onControlsUsed() {
        scheduleControlsHide();
    }

    /** Opens the episode sheet; picking an episode there plays it (dialogs.SelectionCallback 2). */
    public void showMoreEpisodes() {
        MoreEpisodesFragment sheet = new MoreEpisodesFragment();
        sheet.episodes = episodes;
        // Selection and scroll both start at the episode now playing, and controls is handed to
        // the sheet as its playerState.
        sheet.selectedPosition = episodeIndex;
        sheet.scrollPosition = episodeIndex;
        sheet.playerState = controls;
        dialog = sheet;
        sheet.show(getSupportFragmentManager(), "fragment_more_episodes");
    }

    /** Marks the playing episode in the open episode sheet. */
    public void refreshEpisodes() {
        // Does nothing when the sheet was never opened or its adapter is not built yet.
        if (dialog != null && dialog.episodeAdapter != null) {
            dialog.episodeAdapter.selectedPosition = episodeIndex;
            dialog.episodeAdapter.notifyDataSetChanged();
        }
    }

    public void showExitDialog() {
        ConfirmDialogFragment confirm = ConfirmDialogFragment.newInstance(wordModels.getExit(),
                wordModels.getExit_description(), wordModels.getStr_yes(), wordModels.getNo());
        confirm.callback = new SeriesMobileControlListener(this, 1);
        exitDialog = confirm;
        confirm.show(getSupportFragmentManager(), "fragment_exit");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the Back key-down is taken, and returning true keeps it from the base class, so
        // leaving goes through the exit dialog; the Back release and all other keys pass on.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        // The position is read before the base class's pause handling runs.
        saveProgress();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clearing both handlers stops queued hide and countdown runs from touching views after
        // destroy.
        hideHandler.removeCallbacksAndMessages(null);
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
