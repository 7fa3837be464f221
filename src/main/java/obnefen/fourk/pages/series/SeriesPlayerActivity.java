/*
 * Plays a season's episodes on a D-pad device. onCreate reads the series extras, loads the
 * episodes with loadEpisodes and wires the buttons and the side episode list; playEpisode then
 * resolves the URL with episodeUrl and either asks to resume or calls startPlayback. The static
 * loadEpisodes and episodeUrl are also used by the mobile player, so both screens read the same
 * lists and build the same URLs. Positions live in the "series_positions" preferences under
 * episodeKey and are written on pause, when an episode ends and while errors are handled.
 * SeriesListener decides what follows playback (next episode, finish, spinner, retries), and any
 * key press shows the controls and restarts their countdown.
 */
package obnefen.fourk.pages.series;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.base.PlayerHost;
import app.config.AppConfig;
import app.data.AppSettings;
import app.data.ChannelRepository;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.ForwardingCallback;
import app.dialogs.PlayNextDialogFragment;
import app.dialogs.ResolutionFragment;
import app.dialogs.SelectionCallback2;
import app.adapters.EpisodeAdapter;
import app.series.player.SeriesPlayerDialogCallback;
import app.series.player.SeriesPlayerDebugListener;
import app.series.player.SeriesPlayerHideTask;
import obnefen.fourk.R;
import obnefen.fourk.models.EpisodeModel;
import obnefen.fourk.models.Season;
import obnefen.fourk.models.WordModels;

/**
 * Series player for TV devices. Extras: stream_id (series id), season_pos, position (episode),
 * series_name, season_name, tmdb_id. The season's episodes come from the "episode_models" pref
 * (Xtream) or from the stored seasons (M3U). Offers resume from the saved position, an episode
 * list, aspect ratio, auto-hidden controls and the next episode when one ends.
 */
public class SeriesPlayerActivity extends PlayerHost {
    /** Static marker read by the listeners (class-init leftover). */
    public static int staticMarker;
    public static final int REQUEST_CODE_PIP = 0;

    public String seriesId;
    public int seasonPos;
    public String seriesName;
    public String seasonName;
    public String tmdbId;
    public List<EpisodeModel> episodes = new ArrayList<>();
    public int episodeIndex;
    public int focusedEpisode;
    public String currentUrl;
    public long resumePosition;
    public WordModels wordModels;
    /** The listener registered on the current player (end, ready, buffering, errors). */
    public Player.Listener playerListener;

    public Handler hideHandler = new Handler(Looper.getMainLooper());
    public int controlsCountdown;
    public Runnable hideRunnable = new SeriesPlayerHideTask(this, 0);
    /** Aspect label overlay and its countdown (SeriesPlayerHideTask mode 1). */
    public TextView aspectLabel;
    public int overlayCountdown;
    public Runnable hideTask = new SeriesPlayerHideTask(this, 1);
    /**
     * The current aspect choice, passed to the aspect dialog as its preselected row.
     */
    public int aspectIndex;
    /**
     * Matches controlsLayout's visibility only when that is changed through setControlsShown.
     */
    public boolean controlsShown;

    public View progressView;
    public View defaultFocusView;
    public View episodeListLayout;
    public RecyclerView episodeList;
    public EpisodeAdapter episodeAdapter;
    public TextView titleText;
    public DialogFragment resumeDialog;
    public DialogFragment exitDialog;

    /** Playback stats filled by SeriesPlayerDebugListener. */
    public String bitrateText = "";
    public String resolutionText = "";
    public String codecInfo = "";
    public String drmScheme = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_player);
        // Unlike the mobile player, no overlay view id is given (0).
        bindPlayerViews(R.id.player_view, R.id.aspect_frame, R.id.controls_layout, 0);
        wordModels = AppSettings.getWords(this);
        aspectLabel = findViewById(R.id.aspect_label);
        progressView = findViewById(R.id.progress_view);
        titleText = findViewById(R.id.title_text);
        episodeListLayout = findViewById(R.id.episode_list_layout);
        episodeList = findViewById(R.id.episode_list);
        ImageButton playButton = findViewById(R.id.play_button);
        defaultFocusView = playButton;

        // Without extras the fields keep their defaults (null strings, index 0).
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Object id = extras.get("stream_id");
            seriesId = id == null ? "" : String.valueOf(id);
            seasonPos = extras.getInt("season_pos", 0);
            episodeIndex = extras.getInt("position", 0);
            seriesName = extras.getString("series_name", "");
            seasonName = extras.getString("season_name", "");
            Object tmdb = extras.get("tmdb_id");
            tmdbId = tmdb == null ? "" : String.valueOf(tmdb);
        }
        // The adapter below is given this same list object, so the list and playback always index
        // the same episodes.
        episodes = loadEpisodes(this, prefsHelper, seriesName, seasonPos);

        playButton.setOnClickListener(v -> togglePlayback());
        findViewById(R.id.episodes_button).setOnClickListener(v -> showEpisodeList());
        findViewById(R.id.aspect_button).setOnClickListener(v -> showAspectDialog());
        findViewById(R.id.subtitle_button).setOnClickListener(v -> showSubtitles(0, episodes.get(episodeIndex).getTitle()));

        episodeAdapter = new EpisodeAdapter(1);
        episodeAdapter.context = this;
        episodeAdapter.items = episodes;
        // The highlight starts on the episode from the extras, and SelectionCallback2 kind 7
        // receives picks made in the list.
        episodeAdapter.selectedPosition = episodeIndex;
        episodeAdapter.callback = new SelectionCallback2(7, this);
        episodeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        episodeList.setAdapter(episodeAdapter);

        // Playback starts only when "position" indexes an existing episode.
        if (!episodes.isEmpty() && episodeIndex < episodes.size()) {
            playEpisode(episodeIndex);
        }
    }

    /** Episodes of the season: "episode_models" JSON for Xtream playlists, stored seasons for M3U. */
    public static List<EpisodeModel> loadEpisodes(android.content.Context context, ChannelRepository prefs, String seriesName, int seasonPos) {
        List<EpisodeModel> list = null;
        // M3U: the seasons are fetched by series name and seasonPos picks one; a missing or
        // out-of-range season gives an empty list.
        if (prefs.isM3u()) {
            List<Season> seasons = ChannelRepository.getInstance(context).getSeasons(seriesName);
            if (seasons != null && seasonPos < seasons.size()) {
                list = seasons.get(seasonPos).getEpisodeModels();
            }
        } else {
            // Xtream: the stored JSON is the whole list, so seriesName and seasonPos play no part
            // on this path; a missing or empty pref gives an empty list.
            String json = prefs.preferences.getString("episode_models", "");
            if (!json.isEmpty()) {
                list = new Gson().fromJson(json, new TypeToken<List<EpisodeModel>>() {}.getType());
            }
        }
        // Always returns a new, non-null ArrayList, so callers can use isEmpty and get without
        // null checks.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Stream URL of an episode: its own URL (M3U) or the Xtream /series/ path. */
    public static String episodeUrl(ChannelRepository prefs, EpisodeModel episode) {
        // M3U episodes carry their own URL; Xtream ones get one built from the server URL, the
        // credentials, the episode id and the container extension.
        if (prefs.isM3u()) {
            return episode.getUrl();
        }
        return AppSettings.buildSeriesUrl(prefs.getServerUrl(), prefs.getUsername(), prefs.getPassword(),
                episode.getId(), episode.getContainer_extension());
    }

    /** Key of the saved position of the current episode. */
    public String episodeKey() {
        // Built from the current episodeIndex, so it needs a non-empty list and must be read
        // before the index moves; this is why SeriesListener saves before advancing.
        return seriesName + "_" + seasonPos + "_" + episodes.get(episodeIndex).getId();
    }

    /** Plays episode index: from the saved position if the user chooses to resume. */
    public void playEpisode(int index) {
        episodeIndex = index;
        EpisodeModel episode = episodes.get(index);
        titleText.setText(seriesName + " - " + episode.getTitle());
        currentUrl = episodeUrl(prefsHelper, episode);
        retryCount = 0;
        // Keeps the list's highlight on the episode now playing.
        if (episodeAdapter != null) {
            episodeAdapter.selectedPosition = index;
            episodeAdapter.notifyDataSetChanged();
        }
        resumePosition = getSharedPreferences("series_positions", MODE_PRIVATE).getLong(episodeKey(), 0L);
        // With a saved position, playback waits for the answer passed to
        // SeriesPlayerDialogCallback mode 0; resumePosition keeps the value for that choice.
        if (resumePosition > 0) {
            ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(seriesName, episode.getTitle(),
                    wordModels.getStr_continue(), wordModels.getSkip());
            dialog.callback = new SeriesPlayerDialogCallback(this, 0);
            resumeDialog = dialog;
            dialog.show(getSupportFragmentManager(), "fragment_resume");
        } else {
            startPlayback(0L, currentUrl);
        }
    }

    public void startPlayback(long position, String url) {
        currentUrl = url;
        preparePlayer(url, position);
        // A new SeriesListener is made on every start, including the restarts after errors, and
        // kept in playerListener.
        playerListener = new SeriesListener();
        player.addListener(playerListener);
        player.addAnalyticsListener(new SeriesPlayerDebugListener(this));
        scheduleControlsHide();
    }

    /** Stores the current position of the episode (0 once it is near its end). */
    public void saveProgress() {
        // The guard is on the episode list rather than a stored key, because episodeKey indexes
        // into it.
        if (player == null || episodes.isEmpty()) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // The last 5 s count as watched: duration 60000 and position 56000 store 0, so that
        // episode later starts without the resume dialog.
        if (duration > 0 && position > duration - 5000) {
            position = 0;
        }
        getSharedPreferences("series_positions", MODE_PRIVATE).edit().putLong(episodeKey(), position).apply();
    }

    public void setControlsShown(boolean shown) {
        controlsShown = shown;
        controlsLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** Shows the controls and restarts their 5 s countdown (SeriesPlayerHideTask mode 0). */
    public void scheduleControlsHide() {
        setControlsShown(true);
        // Any pending run is dropped, the count is set to 5 and the task is run at once rather
        // than posted, so every call restarts the countdown from its first step.
        hideHandler.removeCallbacks(hideRunnable);
        controlsCountdown = 5;
        hideRunnable.run();
    }

    public void showEpisodeList() {
        episodeListLayout.setVisibility(View.VISIBLE);
        // Scrolls to the playing episode and moves focus into the list so the D-pad starts there.
        episodeList.scrollToPosition(episodeIndex);
        episodeList.requestFocus();
        scheduleControlsHide();
    }

    public void showAspectDialog() {
        ResolutionFragment dialog = new ResolutionFragment();
        dialog.context = this;
        // The dialog gets an unparameterised copy of AppConfig's ratio names with aspectIndex
        // preselected; ForwardingCallback kind 0 receives the pick.
        dialog.resolutions = new ArrayList(AppConfig.aspectRatioNames());
        dialog.selectedIndex = aspectIndex;
        dialog.listener = new ForwardingCallback(0, this);
        dialog.show(getSupportFragmentManager(), "fragment_aspect");
    }

    public void showExitDialog() {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(wordModels.getExit(),
                wordModels.getExit_description(), wordModels.getStr_yes(), wordModels.getNo());
        dialog.callback = new SeriesPlayerDialogCallback(this, 1);
        exitDialog = dialog;
        dialog.show(getSupportFragmentManager(), "fragment_exit");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up events always reach the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back closes the episode list first and asks to exit only once the list is
                // hidden; either way the press is consumed and the base class never sees it.
                if (episodeListLayout.getVisibility() == View.VISIBLE) {
                    episodeListLayout.setVisibility(View.GONE);
                } else {
                    showExitDialog();
                }
                return true;
            }
            // While the controls are hidden, the first press only shows them and focuses the play
            // button, and is consumed so a centre press does not also trigger a button.
            if (controlsLayout.getVisibility() != View.VISIBLE) {
                scheduleControlsHide();
                defaultFocusView.requestFocus();
                return true;
            }
            // With the controls visible, every key restarts the countdown and then reaches the
            // focused view.
            scheduleControlsHide();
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
        // Drops anything still queued on hideHandler so it cannot run after destroy.
        hideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** End: next episode or finish; errors: 4 restarts, then the error dialog (Exit / Play Next). */
    public final class SeriesListener implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_ENDED) {
                // Saving comes first, while episodeIndex still names the ended episode (near the
                // end this stores 0); then the next episode plays, or the activity finishes after
                // the last one.
                saveProgress();
                if (episodeIndex < episodes.size() - 1) {
                    episodeIndex++;
                    playEpisode(episodeIndex);
                } else {
                    finish();
                }
            } else if (state == Player.STATE_READY) {
                // Reaching READY clears the count, so the limit below counts only failures in a
                // row.
                retryCount = 0;
                progressView.setVisibility(View.GONE);
            } else if (state == Player.STATE_BUFFERING) {
                progressView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Falling behind the live window restarts at 0 ms without counting as a retry.
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                startPlayback(0L, currentUrl);
                return;
            }
            // Trace: errors at retryCount 0, 1, 2 and 3 each increment and restart; the next
            // error, at 4, saves, releases the player and shows the dialog.
            if (retryCount > 3) {
                saveProgress();
                releasePlayer();
                FragmentManager fm = getSupportFragmentManager();
                Fragment existing = fm.findFragmentByTag("fragment_error");
                // If an error dialog is already showing, no second one is added.
                if (existing != null) {
                    return;
                }
                PlayNextDialogFragment dialog = PlayNextDialogFragment.newInstance(wordModels.getPlay_back_error(),
                        wordModels.getPlay_back_error_description(), episodeIndex >= episodes.size() - 1);
                dialog.callback = new SeriesPlayerDialogCallback(SeriesPlayerActivity.this, 2);
                dialog.show(fm, "fragment_error");
            } else {
                // Progress is saved before the restart, but playback then begins at 0 ms, not at
                // the saved position.
                retryCount++;
                saveProgress();
                startPlayback(0L, currentUrl);
            }
        }
    }

    /** The controls were used: show them again and restart their auto-hide. */
    @Override
    protected void onControlsUsed() {
        scheduleControlsHide();
    }
}
