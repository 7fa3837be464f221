/*
 * Builds the full-screen player control panel for live channels. initViews binds the layout's
 * views into fields inherited from LiveChannelBaseFragment and the ones declared here, then
 * registers this fragment as the click and seek-bar listener for the panel. onClick sends each
 * button, by view id, to base-class actions such as fullscreen, EPG, track lists, favorites,
 * locking, channel switching and playback. The volume and brightness bars start from the system
 * music-stream volume and screen-brightness setting. User drags write back through AudioManager
 * and through both the system settings and the current window. initViews must run before any click
 * or drag, because every listener is attached there.
 */
package app.livetv.channels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.AspectRatioFrameLayout;

import app.base.CategoryStore;
import app.dialogs.ClickHandler2;
import app.databinding.FragmentPlayerControlsBinding;

import obnefen.fourk.R;

public class PlayerControlsFragment extends LiveChannelBaseFragment<FragmentPlayerControlsBinding> implements SeekBar.OnSeekBarChangeListener {
    public static final int DEFAULT_VALUE = 0;
    public ImageButton backButton;
    public ImageButton hideButton;
    public ImageButton menuButton;
    public ImageButton resizeButton;
    public ImageButton nextButton;
    public ImageButton previousButton;

    public SeekBar volumeBar;
    public AudioManager audioManager;
    public int initialVolume;
    public View overlayView;
    public ImageButton skipBackButton;
    public ImageButton playPauseButton;
    public ImageButton skipForwardButton;
    /**
     * Set on the first drag without WRITE_SETTINGS permission, so the system permission screen
     * opens at most once per fragment instance; later drags without permission are ignored.
     */
    public boolean brightnessPermissionRequested = false;
    public SeekBar brightnessBar;


    /**
     * Always returns false, so this fragment never reports a key event as consumed.
     */
    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        return false;
    }


    @Override
    public final FragmentPlayerControlsBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated without attaching it to the container.
        return FragmentPlayerControlsBinding.inflate(inflater, container, false);
    }

    @Override
    public final void initViews() {


        categoryGrid = binding.categoryGrid;
        channelGrid = binding.channelGrid;
        epgList = binding.epgList;
        epgButton = binding.epgButton;
        favoriteButton = binding.favoriteButton;
        playerView = binding.playerView;
        categorySearch = binding.categorySearch;
        channelSearch = binding.channelSearch;
        channelNameLabel = binding.channelNameLabel;
        infoPanel = binding.infoPanel;
        loadingImage = binding.loadingImage;
        contentLayout = binding.contentLayout;
        searchResultLabel = binding.searchResultLabel;
        favoriteIcon = binding.favoriteIcon;
        transitionLayout = binding.transitionLayout;
        liveLabel = binding.liveLabel;
        progressBar = binding.infoPanel.findViewById(R.id.progress_bar);
        epgTimeLabel = binding.infoPanel.findViewById(R.id.epg_time);
        currentTitle = binding.infoPanel.findViewById(R.id.current);
        nextTime = binding.infoPanel.findViewById(R.id.next_time);
        nextTitle = binding.infoPanel.findViewById(R.id.next_program);
        programLabel = binding.infoPanel.findViewById(R.id.programs);
        channelTitle = binding.infoPanel.findViewById(R.id.channel_title);
        statusLabel = binding.infoPanel.findViewById(R.id.status);
        durationLabel = binding.infoPanel.findViewById(R.id.duration);
        detailLabel = binding.infoPanel.findViewById(R.id.detail);
        extraLabel = binding.infoPanel.findViewById(R.id.extra);
        channelLogo = binding.infoPanel.findViewById(R.id.category_logo);
        lockButton = binding.infoPanel.findViewById(R.id.lockButton);
        progressBar = binding.infoPanel.findViewById(R.id.progress_bar);
        // Program progress is shown as a percentage from 0 to 100.
        progressBar.setMax(100);
        menuButton = binding.infoPanel.findViewById(R.id.menuButton);
        nextButton = binding.infoPanel.findViewById(R.id.nextButton);
        previousButton = binding.infoPanel.findViewById(R.id.previousButton);
        backButton = binding.infoPanel.findViewById(R.id.backButton);
        favoriteButtonIcon = binding.infoPanel.findViewById(R.id.favoriteButton);
        hideButton = binding.infoPanel.findViewById(R.id.hideButton);
        resizeButton = binding.infoPanel.findViewById(R.id.resizeButton);
        ConstraintLayout fullscreenContainer = binding.infoPanel.findViewById(R.id.focusableButtonsContainer);
        overlayView = binding.infoPanel.findViewById(R.id.exoControlsOverlayView);

        skipBackButton = binding.infoPanel.findViewById(R.id.backwardButton);
        playPauseButton = binding.infoPanel.findViewById(R.id.playPauseButton);
        skipForwardButton = binding.infoPanel.findViewById(R.id.forwardButton);
        volumeBar = binding.infoPanel.findViewById(R.id.volumeSeekBar);
        brightnessBar = binding.infoPanel.findViewById(R.id.brightnessSeekBar);

        volumeBar.setOnSeekBarChangeListener(this);
        // Needed by both the initial volume reading below and every later volume-bar drag.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Convert streamVolume to a percentage for the SeekBar
        volumeBar.setMax(100);

        initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Maps stream volume onto the 0–100 bar with truncation, e.g. volume 7 of a maximum 15
        // gives 7/15*100 = 46.67, shown as 46.
        int sanitizedVolumeBarProgress = (int) (((float) initialVolume / maxVolume) * 100);

        // setProgress here is not user-driven, so onProgressChanged ignores it and nothing is
        // written back during setup.
        volumeBar.setProgress(sanitizedVolumeBarProgress);
        brightnessBar.setOnSeekBarChangeListener(this);
        brightnessBar.setMax(255);

        // The bar's 0–255 range matches the system brightness setting; a missing setting reads as
        // 0.
        int currentBrightness = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        brightnessBar.setProgress(currentBrightness);

        lockButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        favoriteButtonIcon.setOnClickListener(this);
        resizeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        skipBackButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        skipForwardButton.setOnClickListener(this);
        overlayView.setOnClickListener(this);
        // A tap on the video closes the audio track list if it is shown, otherwise the subtitle
        // list; with neither shown it goes to ClickHandler2 kind 7 (fullscreen, info panel).
        playerView.getVideoSurfaceView().setOnClickListener(view -> {
            if (audioTracks != null && audioTracks.isShown()) {
                hideAudioTracks();
            } else if (subTitles != null && subTitles.isShown()) {
                hideSubtitleTracks();
            } else {
                new ClickHandler2(7, this).onClick(view);
            }
        });

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user act, so programmatic setProgress calls never change system volume
        // or brightness.
        if (fromUser) {


            // Handle volume
            if (seekBar.getId() == R.id.volumeSeekBar) {
                int track = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Converts the percentage back to a stream index with integer division, e.g. max
                // 15 and progress 46 gives 15*46/100 = 690/100 = 6. Flag 0 means no system volume
                // UI is shown.
                int adjustedProgress = track * progress / 100;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, adjustedProgress, 0);
            } else if (seekBar.getId() == R.id.brightnessSeekBar) {
                // Writing system settings needs the WRITE_SETTINGS grant. Without it, only the
                // first drag opens the grant screen and later drags change nothing.
                if (!Settings.System.canWrite(getContext())) {
                    if (!brightnessPermissionRequested) {
                        brightnessPermissionRequested = true;
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The package URI opens the grant screen on this app's own entry.
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivity(intent);
                        return;
                    }
                }
                else {
                    // Switching to manual mode keeps automatic brightness from overriding the
                    // level written next.
                    Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);

                    Window window = ((Activity) getActivity()).getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // Window brightness is a 0–1 fraction, e.g. progress 128 gives 128/255 ≈ 0.50.
                    // It takes effect on this window at once, alongside the system setting.
                    float brightness = progress / 255.0f;
                    layoutParams.screenBrightness = brightness;
                    window.setAttributes(layoutParams);
                }

        }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void setControlsVisible(boolean visible) {
    }


    @Override
    public final void onClick(View view) {

        if (view.getId() == R.id.backButton) {
            setFullscreen(false);
        } else if (view.getId() == R.id.audioTrackButton || view.getId() == R.id.menuButton) {
            showEpg();
        } else if (view.getId() == R.id.nextButton) {
            showSubtitleTracks();
        } else if (view.getId() == R.id.previousButton) {
            showAudioTracks();
        } else if (view.getId() == R.id.addFavoriteButton || view.getId() == R.id.favoriteButton) {
            if (currentChannel != null) {
                toggleFavorite(currentChannel, channelIndex);
                // The icon and the toast below both read is_favorite() after toggleFavorite has
                // run. A true value gives the removed-from-favorites message.
                updateFavoriteButton(!currentChannel.is_favorite());

                if (currentChannel.is_favorite()) {
                    Toast.makeText(getContext(), labels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), labels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (view.getId() == R.id.resizeButton) {
            // Resizing only happens while the player is set to play. It toggles between FILL and
            // FIT, and any other current mode switches to FILL.
            if (player != null && player.getPlayWhenReady()) {
                if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT); // Set to FIT
                } else {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL); // Set to FILL
                }
            }
        } else if (view.getId() == R.id.hideButton) {

            // Hiding the panel and opening search happen together, so this button hands control to
            // the search view.
            infoPanel.setVisibility(View.GONE);
            openSearch();
        } else if (view.getId() == R.id.lockButton) {

            if (currentChannel != null) {
                // A channel in a locked category cannot have its own lock changed; the toast
                // explains this and the click ends.
                if (CategoryStore.isCategoryLocked(settings, currentChannel.getCategory_id(), currentChannel.getCategory_name())) {
                    Toast.makeText(getContext(), labels.getChannel_locked_default(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (currentChannel != null) {

                if (currentChannel.is_locked()) {
                    // A locked channel is not unlocked directly; requestChannelUnlock handles it
                    // with kind 4.
                    requestChannelUnlock(currentChannel, channelIndex, 4);
                } else {
                    toggleLock(currentChannel, channelIndex);
                    // As with favorites, the icon and toast use the flag read after toggleLock; a
                    // true is_locked() gives the unlocked message.
                    updateLockIcon(!currentChannel.is_locked());
                    if (currentChannel.is_locked()) {
                        Toast.makeText(getContext(), labels.getChannel_unlocked(), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getContext(), labels.getChannel_locked(), Toast.LENGTH_SHORT).show();

                    }
                }

            }

        } else if (view.getId() == R.id.backwardButton) {
            // The backward and forward buttons switch channels rather than seek within a stream.
            selectPreviousChannel();
        } else if (view.getId() == R.id.forwardButton) {
            selectNextChannel();
        } else if (view.getId() == R.id.playPauseButton) {
            if (player != null) {
                // The icon always shows the action that the next tap will perform: play while
                // paused, pause while playing.
                if (player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                    playPauseButton.setImageResource(R.drawable.exo_icon_play);
                } else {
                    player.setPlayWhenReady(true);
                    playPauseButton.setImageResource(R.drawable.exo_icon_pause);

                }
            }
        } else if (view.getId() == R.id.exoControlsOverlayView) {
            // When the panel is already hidden, a tap on the overlay does nothing.
            if (infoPanel.getVisibility() == View.VISIBLE) {
                // Hide the info panel and cancel its pending task
                handler.removeCallbacks(scheduledTask);
                infoPanel.setVisibility(View.GONE);

            }
        }
    }


}
