package obnefen.fourk.pages.catchup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.base.PlayerHost;
import app.config.AppConfig;
import app.channels.CatchUpActionListener;
import app.channels.CatchUpPlayerListener;
import app.data.AppSettings;
import app.dialogs.ClickHandler2;
import app.dialogs.ConfirmDialogFragment;
import app.player.video.DispatchRunnable;
import obnefen.fourk.R;
import obnefen.fourk.models.CatchUpEpg;
import obnefen.fourk.models.WordModels;

/**
 * Plays an archived programme of a channel (catch-up). Extras: position (index of the programme in
 * epg_model), stream_id (channel), epg_model (Gson JSON of the day's CatchUpEpg list). The stream is
 * the Xtream archive URL /timeshift/&lt;user&gt;/&lt;pass&gt;/&lt;minutes&gt;/&lt;yyyy-MM-dd:HH-mm&gt;/&lt;stream_id&gt;.ts.
 */
public class CatchUpPlayerActivity extends PlayerHost {
    public String streamId;
    /** The day's programmes and the one playing. */
    public List<CatchUpEpg> programs = new ArrayList<>();
    public int programIndex;
    /** URL of the archive stream being played. */
    public String currentStream;
    public WordModels words;

    /** Loading spinner and its text. */
    public View statusView;
    public TextView statusText;
    /** The controls panel (same view as PlayerHost.controlsLayout). */
    public View controlsView;
    public Handler controlsHandler = new Handler(Looper.getMainLooper());
    public Runnable controlsRunnable = () -> {
        if (controlsView != null) {
            controlsView.setVisibility(View.GONE);
        }
    };
    /** Title overlay countdown (DispatchRunnable kind 2). */
    public int hideCountdown;
    public Handler countdownHandler = new Handler(Looper.getMainLooper());
    public Runnable countdownTask = new DispatchRunnable(2, this);
    /** The exit confirmation while it is showing. */
    public DialogFragment activeDialog;

    public TextView titleText;
    public TextView timeText;
    public ImageButton playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up_player);
        bindPlayerViews(R.id.player_view, R.id.aspect_frame, R.id.controls_layout, R.id.overlay_view);
        controlsView = controlsLayout;
        statusView = findViewById(R.id.status_view);
        statusText = findViewById(R.id.status_text);
        titleText = findViewById(R.id.title_text);
        timeText = findViewById(R.id.time_text);
        playButton = findViewById(R.id.play_button);
        words = AppSettings.getWords(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            programIndex = extras.getInt("position", 0);
            Object id = extras.get("stream_id");
            streamId = id == null ? "" : String.valueOf(id);
            String json = extras.getString("epg_model");
            if (json != null) {
                List<CatchUpEpg> list = new Gson().fromJson(json, new TypeToken<List<CatchUpEpg>>() {}.getType());
                if (list != null) {
                    programs = list;
                }
            }
        }
        playButton.setOnClickListener(v -> togglePlayback());
        playerView.setOnClickListener(new ClickHandler2(6, this));
        if (programIndex >= 0 && programIndex < programs.size()) {
            playAt(programIndex);
        }
    }

    /** Plays programme index of the list: fills the labels and starts its archive stream. */
    public void playAt(int index) {
        programIndex = index;
        CatchUpEpg epg = programs.get(index);
        titleText.setText(AppConfig.formatText(epg.getTitle()));
        long start = toLong(epg.getStart_timestamp());
        long stop = toLong(epg.getStop_timestamp());
        SimpleDateFormat hours = new SimpleDateFormat("HH:mm", Locale.getDefault());
        timeText.setText(hours.format(new Date(start * 1000)) + " - " + hours.format(new Date(stop * 1000)));
        retryCount = 0;
        startStream(buildArchiveUrl(start, stop));
        showOverlay();
        showControls();
    }

    /** Xtream catch-up URL of the span start..stop (seconds) on this channel. */
    public String buildArchiveUrl(long start, long stop) {
        long minutes = Math.max(1, (stop - start) / 60);
        String begin = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(new Date(start * 1000));
        String server = prefsHelper.getServerUrl();
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/timeshift/" + prefsHelper.getUsername() + "/" + prefsHelper.getPassword() + "/"
                + minutes + "/" + begin + "/" + streamId + ".ts";
    }

    /** Starts url from the beginning, with the loading views shown until the player is ready. */
    public void startStream(String url) {
        currentStream = url;
        statusView.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        preparePlayer(url, 0L);
        player.addListener(new CatchUpPlayerListener(this));
    }

    /** Shows the controls and (re)starts their 5 s auto-hide. */
    public void showControls() {
        controlsView.setVisibility(View.VISIBLE);
        controlsHandler.removeCallbacks(controlsRunnable);
        controlsHandler.postDelayed(controlsRunnable, 5000);
        playButton.requestFocus();
    }

    /** Shows the title overlay for about 3 s (DispatchRunnable kind 2 counts down). */
    public void showOverlay() {
        if (overlayView == null) {
            return;
        }
        overlayView.setVisibility(View.VISIBLE);
        countdownHandler.removeCallbacks(countdownTask);
        hideCountdown = 3;
        countdownHandler.postAtTime(countdownTask, SystemClock.uptimeMillis() + 1000);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int code = event.getKeyCode();
            if (code == KeyEvent.KEYCODE_BACK) {
                showExitDialog();
                return true;
            }
            if (controlsView.getVisibility() != View.VISIBLE) {
                showControls();
                return true;
            }
            if (code == KeyEvent.KEYCODE_MEDIA_NEXT && programIndex < programs.size() - 1) {
                playAt(programIndex + 1);
                return true;
            }
            if (code == KeyEvent.KEYCODE_MEDIA_PREVIOUS && programIndex > 0) {
                playAt(programIndex - 1);
                return true;
            }
            showControls();
        }
        return super.dispatchKeyEvent(event);
    }

    /** Exit confirmation; Yes releases the player and finishes (CatchUpActionListener mode 1). */
    public void showExitDialog() {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                words.getExit(), words.getExit_description(), words.getStr_yes(), words.getNo());
        dialog.callback = new CatchUpActionListener(this, 1);
        activeDialog = dialog;
        dialog.show(getSupportFragmentManager(), "fragment_exit");
    }

    @Override
    protected void onDestroy() {
        controlsHandler.removeCallbacksAndMessages(null);
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static long toLong(Object value) {
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The controls were used: show them again and restart their auto-hide. */
    @Override
    protected void onControlsUsed() {
        showControls();
    }
}
