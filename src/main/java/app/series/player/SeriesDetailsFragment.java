/*
 * Shows one series with its seasons, episodes and actions, and starts playback. onCreateView finds
 * the SeriesModel in Realm, wires the buttons and the two horizontal rows, then fills the seasons
 * either from the server's series info, asynchronously, or from the local database in M3U mode,
 * and starts the backdrop loop on a main-thread handler. seasonPos and episodePos hold the current
 * selection: populateSeasons and updateEpisodePosition restore them from the saved series
 * position, and the play button reads them. bindText must load labels before any favorite-button
 * or dialog text is set, and onDestroyView removes the handler tasks.
 */
package app.series.player;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmQuery;

import obnefen.fourk.models.EpisodeModel;
import obnefen.fourk.models.InfoSerie;
import obnefen.fourk.models.Season;
import obnefen.fourk.models.SeriesModel;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.pages.series.SeriesMobilePlayerActivity;
import obnefen.fourk.pages.series.SeriesPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import app.alert.DialogBuilder;
import app.alert.DialogParams;
import api.ApiClientFactory;
import app.base.SeriesDetailsHost;
import base.BaseVodFragment;
import obnefen.fourk.pages.MainActivity;
import app.data.AppSettings;
import app.data.ChannelRepository;
import app.databinding.SeriesDetailsBinding;
import app.dialogs.CancelClickListener;
import app.dialogs.InstallPlayerClickListener;
import app.adapters.EpisodeAdapter;
import app.lists.ChannelListAdapter;
import app.livetv.InfoLoadedCallback;
import app.players.ResourceEntry;
import app.config.AppConfig;

public class SeriesDetailsFragment extends BaseVodFragment implements View.OnClickListener {

    /**
     * Set only by newInstance; handleKeyEvent casts it to MainActivity, so a host of another type
     * throws ClassCastException on a left key.
     */
    public SeriesDetailsHost listener;
    public SeriesModel seriesModel;
    public InfoSerie infoSerie;
    public boolean isFavorite = false;
    /**
     * Index into the current season's episode list used by the play button; set by
     * updateEpisodePosition and playEpisode.
     */
    public int episodePos = 0;
    public int seasonPos = 0;
    public ArrayList seasonList = new ArrayList<>();
    public String categoryName = "";

    public ChannelListAdapter seasonAdapter;
    public EpisodeAdapter episodeAdapter;

    public SeriesDetailsBinding binding;

    public Handler handler;
    public SeriesBackdropCycler cycleTask;
    public SeriesBackdropCycler scrollTask;

    /**
     * The bundle carries the lookup keys onCreateView reads: series_id for server mode, name as
     * the fallback, plus the tag.
     */
    public static SeriesDetailsFragment newInstance(String name, String seriesId, String categoryName,SeriesDetailsHost listener) {

        SeriesDetailsFragment myFragment = new SeriesDetailsFragment();

        Bundle args = new Bundle();
        args.putString("tag", "series_details");
        args.putString("name", name);
        args.putString("series_id", seriesId);
        args.putString("category_name", categoryName);
        myFragment.listener = listener;
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mArgs = getArguments();
        if (mArgs != null) {
            tag = mArgs.getString("tag");
        }
    }

    @Override
    public final boolean requestInitialFocus() {
        return binding.playButton.requestFocus();
    }

    // Moves focus between the top buttons, the season row and the episode row.
    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        // Only key-down events act, so one press moves focus once; key-up events return false and
        // are left to the caller.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                getParentFragmentManager().popBackStack();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left is consumed only when the host's leftNavAllowed flag is true.
                return ((MainActivity) listener).leftNavAllowed;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up walks episode row, season row, play button, back button; any of the three top
                // buttons leads to back.
                if (binding.episodeGrid.hasFocus()) {
                    binding.seasonGrid.requestFocus();
                    return true;
                } else if (binding.seasonGrid.hasFocus()) {
                    binding.playButton.requestFocus();
                    return true;
                } else if (binding.favoriteButton.hasFocus()|| binding.trailerButton.hasFocus()|| binding.playButton.hasFocus()) {
                    binding.backButton.requestFocus();
                    return true;
                }
                return false;
            // Down walks the same chain in reverse: back, play button, season row, episode row.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (binding.backButton.hasFocus()) {
                    binding.playButton.requestFocus();
                    return true;
                }
                else if (binding.favoriteButton.hasFocus()|| binding.trailerButton.hasFocus()|| binding.playButton.hasFocus()) {
                    binding.seasonGrid.requestFocus();
                    return true;
                }
                else if (binding.seasonGrid.hasFocus()) {
                    binding.episodeGrid.requestFocus();
                    return true;
                }
                // At the episode row the key is still consumed, so focus cannot move below it;
                // from other views it is passed on.
                return  binding.episodeGrid.hasFocus();
            default:
                break;
        }
        return false;
    }

    @Override
    public final void bindText() {
        // Labels are reloaded here first because updateFavoriteButton and the button texts read
        // them.
        labels = AppSettings.getWords(getContext());
        updateFavoriteButton(isFavorite);
        binding.seriesLabel.setText(labels.getSeries());
        binding.playButton.setText(labels.getPlay());
        binding.trailerButton.setText(labels.getTrailer());
    }

    public final void updateFavoriteButton(boolean liked) {
        if (liked) {
            binding.favoriteIcon.setVisibility(View.VISIBLE);
            binding.favoriteButton.setText(labels.getRemove_favorites());
        } else {
            binding.favoriteIcon.setVisibility(View.GONE);
            binding.favoriteButton.setText(labels.getAdd_to_favorite());
        }
    }

    /**
     * Precondition: infoSerie holds at least one season, because get(seasonPos) throws on an empty
     * list; the M3U path in onCreateView checks this before calling.
     */
    public final void populateSeasons() {
        seasonAdapter.items = infoSerie.getSeasons();
        // This old seasonPos is read back as previousSeason below, so the highlight moves from it
        // to the restored season.
        seasonAdapter.selectedPosition = seasonPos;
        seasonAdapter.notifyDataSetChanged();

        // Restores the saved season; an index past the end falls back to 0, so a saved 5 with 3
        // seasons gives 0.
        seasonPos = seriesModel.getSeason_pos();
        if (seasonPos > infoSerie.getSeasons().size() - 1) {
            seasonPos = 0;
        }
        episodeAdapter.items = infoSerie.getSeasons().get(seasonPos).getEpisodeModels();
        episodeAdapter.seasonPosition = seasonPos;
        episodeAdapter.notifyDataSetChanged();
        // Also restores episodePos for this season and scrolls the episode row to it.
        updateEpisodePosition(infoSerie.getSeasons().get(seasonPos), seasonPos);

        // move the season highlight, redrawing the old and the new row
        int previousSeason = seasonAdapter.selectedPosition;
        seasonAdapter.selectedPosition = seasonPos;
        if (previousSeason != -1) {
            seasonAdapter.notifyItemChanged(previousSeason);
        }
        seasonAdapter.notifyItemChanged(seasonPos);
        binding.seasonGrid.setSelectedPosition(seasonPos);
        binding.seasonGrid.requestFocus();
    }

    /**
     * episodePos starts at 0 and keeps the saved episode only when this is the saved season and
     * that index fits: saved season 1, episode 4, on a season of 3 episodes gives 0. The seasonPos
     * argument becomes the current season.
     */
    public final void updateEpisodePosition(Season season, int seasonPos) {
        episodePos = 0;
        this.seasonPos = seasonPos;
        if (seasonPos == seriesModel.getSeason_pos()) {
            if (!season.getEpisodeModels().isEmpty()) {
                if (seriesModel.getEpisode_pos() < season.getEpisodeModels().size()) {
                    episodePos = seriesModel.getEpisode_pos();
                }
            }
        }
        binding.episodeGrid.scrollToPosition(episodePos);
    }

    // Finds the season with the given number, or makes an empty one for it.
    public static Season findSeason(SeriesDetailsFragment fragment, ArrayList<Season> seasons, String seasonNumber) {
        // Matches by comparing seasonNumber with each season's number after String.valueOf, so the
        // text must match exactly.
        for (Season season : seasons) {
            if (seasonNumber.equals(String.valueOf(season.getSeason_number()))) {
                return season;
            }
        }

        // The fallback Season is not added to seasons, and Integer.parseInt throws
        // NumberFormatException when seasonNumber is not a whole number.
        return new Season("Season  " + seasonNumber, Integer.parseInt(seasonNumber), "");
    }

    public final void playEpisode(int episodePos, EpisodeModel episodeModel) {
        this.episodePos = episodePos;

        ChannelRepository db = ChannelRepository.getInstance(getContext());
        // The position is saved before any launch, so it is stored even when no player starts;
        // SeriesSaveCallback kind 2 receives the result.
        db.saveSeriesPosition(seriesModel.getName(), true, seasonPos, episodePos, new SeriesSaveCallback(this, 2));

        // 0 launches the in-app player, 1 VLC, 2 another external player found by AppConfig; any
        // other value only saves the position.
        int player_selected = settings.getExternalPlayer();

        String streamUrl;
        // M3U episodes carry their own URL; otherwise it is built from the server URL,
        // credentials, episode id and container extension.
        if (settings.isM3u()) {
            streamUrl = episodeModel.getUrl();
        } else {
            streamUrl = AppSettings.buildSeriesUrl(settings.getServerUrl(), settings.getUsername(), settings.getPassword(), episodeModel.getId(), episodeModel.getContainer_extension());
        }
        if (player_selected == 0) {
            // Only in server mode is the season's episode list stored as JSON under
            // episode_models; apply() writes to disk later, but the in-memory preferences already
            // hold it when the activity starts.
            if (!settings.isM3u()) {
                // the player screen reads the season's episodes from the preferences
                List<EpisodeModel> episodeModels = infoSerie.getSeasons().get(seasonPos).getEpisodeModels();
                SharedPreferences.Editor editor = settings.preferences.edit();
                editor.putString("episode_models", settings.gson.toJson(episodeModels));
                editor.apply();
            }

            Intent intent;
            // TV devices get SeriesPlayerActivity and others SeriesMobilePlayerActivity; both
            // receive the same extras.
            if (AppSettings.isTv(getContext())) {
                intent = new Intent(getContext(), SeriesPlayerActivity.class);
            } else {
                intent = new Intent(getContext(), SeriesMobilePlayerActivity.class);
            }

            intent.putExtra("stream_id", seriesModel.getSeries_id());
            intent.putExtra("season_pos", seasonPos);
            intent.putExtra("position", episodePos);
            intent.putExtra("series_name", seriesModel.getName());
            intent.putExtra("season_name", infoSerie.getSeasons().get(seasonPos).getName());
            intent.putExtra("tmdb_id", seriesModel.getTmdb());
            startActivity(intent);
        } else if (player_selected == 1) {
            // Without VLC the install dialog opens with player code 1 and nothing is launched.
            if (AppConfig.findVlc(getContext()) == null) {
                showExternalPlayerDialog(1);
                return;
            }
            String title = episodeModel.getTitle();
            String packageName = "org.videolan.vlc";
            Uri videoUri = Uri.parse(streamUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(packageName);
            // setDataAndTypeAndNormalize lower-cases the URI scheme and the MIME type before
            // setting them.
            intent.setDataAndTypeAndNormalize(videoUri, "video/*");
            intent.putExtra("title", title);
            intent.putExtra("from_start", true);
            intent.putExtra("position", (long) 90000);
            // The explicit component sends the intent straight to VLC's video player activity
            // instead of letting the system choose.
            intent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
            startActivity(intent);
        } else if (player_selected == 2) {
            // Package and class come from the ResourceEntry AppConfig finds; null means no player
            // was found, so the install dialog opens with code 2.
            ResourceEntry activity = AppConfig.findExternalPlayer(getContext());
            if (activity == null) {
                showExternalPlayerDialog(2);
                return;
            }
            String packageName = activity.packageName;
            String activityName = activity.className;

            try {
                Uri videoUri = Uri.parse(streamUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage(packageName);
                intent.setClassName(packageName, activityName);
                // The stream is offered with the HLS playlist MIME type; if the named activity
                // cannot be started, the catch reopens the install dialog.
                intent.setDataAndType(videoUri, "application/x-mpegURL");
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                showExternalPlayerDialog(2);
            }
        }
    }

    /**
     * activity is the player code from playEpisode, 1 or 2; OK passes it to
     * InstallPlayerClickListener, Cancel goes to CancelClickListener, and params.cancelable is
     * false.
     */
    public final void showExternalPlayerDialog(int activity) {
        DialogBuilder alertBuilder = new DialogBuilder(getContext());
        alertBuilder.setTitle(labels.getInstall_external_player());
        DialogParams params = alertBuilder.params;
        params.message = labels.getWant_external_player();
        params.cancelable = false;
        params.positiveButtonText = labels.getOk();
        params.positiveButtonListener = new InstallPlayerClickListener(this, activity, 2);
        params.negativeButtonText = labels.getCancel();
        params.negativeButtonListener = new CancelClickListener(2);
        alertBuilder.create().show();
    }

    @Override
    public void onClick(View view) {
        // Branches by the clicked view's id: play the selected episode, open the trailer, toggle
        // the favorite, or leave the screen.
        if (view.getId() == 2131427488) {
            // Plays only when the selected season has episodes; episodePos is taken as in range,
            // which updateEpisodePosition keeps when it restores the selection.
            if (seriesModel != null
                    && infoSerie != null
                    && !infoSerie.getSeasons().isEmpty()
                    && !infoSerie.getSeasons().get(seasonPos).getEpisodeModels().isEmpty()) {

                playEpisode(episodePos, infoSerie.getSeasons().get(seasonPos).getEpisodeModels().get(episodePos));
            } else {
                Toast.makeText(getContext(), labels.getNo_episode(), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == 2131427497) {
            if (seriesModel != null) {
                String trailer_id = seriesModel.getYoutube();
                if (trailer_id != null && !trailer_id.isEmpty()) {
                    AppConfig.openTrailer(getContext(), trailer_id);
                } else {
                    Toast.makeText(getContext(), labels.getNo_trailer(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), labels.getNo_trailer(), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == 2131427475) {
            // The flag and the button flip at once, before the database write reports back;
            // callback kind 0 follows removal and kind 1 addition.
            if (isFavorite) {
                isFavorite = false;
                ChannelRepository db = ChannelRepository.getInstance(getContext());
                db.setSeriesFavorite(seriesModel.getName(), false, new SeriesSaveCallback(this, 0));
            } else {
                isFavorite = true;
                ChannelRepository db = ChannelRepository.getInstance(getContext());
                db.setSeriesFavorite(seriesModel.getName(), true, new SeriesSaveCallback(this, 1));
            }
            updateFavoriteButton(isFavorite);
        } else if (view.getId() == 2131427469) {
            // Pops the activity's back stack, while the back key pops the parent fragment manager.
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflates the series details layout
        binding = (SeriesDetailsBinding) ViewDataBinding.inflateInternal(inflater, 2131624026, container, false, null);

        Bundle mArgs = getArguments();
        if (mArgs != null) {
            tag = mArgs.getString("tag");

            // Server mode looks the series up by series_id; M3U mode, or an empty id, looks it up
            // by name.
            String seriesId = mArgs.getString("series_id");
            if (!settings.isM3u() && !seriesId.isEmpty()) {
                RealmQuery query = ChannelRepository.getInstance(getContext()).realm.where(SeriesModel.class);
                query.equalTo("series_id", seriesId);
                seriesModel = (SeriesModel) query.findFirst();
            } else {
                ChannelRepository db = ChannelRepository.getInstance(getContext());
                String name = mArgs.getString("name");
                RealmQuery query = db.realm.where(SeriesModel.class);
                query.equalTo("name", name);
                seriesModel = (SeriesModel) query.findFirst();
            }
            seriesModel.getSeries_id();
        }
        // isFavorite must be set before bindText, which draws the favorite button from it.
        isFavorite = seriesModel.isIs_favorite();

        bindText();

        binding.playButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.trailerButton.setOnClickListener(this);
        binding.favoriteButton.setOnClickListener(this);

        String trailer_id = seriesModel.getYoutube();
        // A missing YouTube id hides the trailer button; onClick still shows a toast if the button
        // is reached.
        if (trailer_id == null || trailer_id.isEmpty()) {
            binding.trailerButton.setVisibility(View.GONE);
        }

        // Each of the four buttons gets its own ButtonFocusListener, told apart by the index 0 to
        // 3.
        binding.playButton.setOnFocusChangeListener(new ButtonFocusListener(this,0));

        binding.trailerButton.setOnFocusChangeListener(new ButtonFocusListener(this,1));

        binding.favoriteButton.setOnFocusChangeListener(new ButtonFocusListener(this,2));

        binding.backButton.setOnFocusChangeListener(new ButtonFocusListener(this,3));

        seasonAdapter = new ChannelListAdapter(4);
        // -1 means no season is highlighted yet; populateSeasons skips redrawing the old row in
        // that case.
        seasonAdapter.selectedPosition = -1;
        seasonAdapter.context = getContext();
        seasonAdapter.items = new ArrayList<>();
        // Season clicks and episode clicks reach this fragment through SeriesCallback kinds 0 and
        // 1.
        seasonAdapter.callback = new SeriesCallback(this,0);
        binding.seasonGrid.setAdapter(seasonAdapter);
        // On TV the grid becomes one non-looping row that keeps focus across layouts; on other
        // devices a horizontal LinearLayoutManager is used.
        if (AppSettings.isTv(getContext())){
            binding.seasonGrid.setNumRows(1);
            binding.seasonGrid.setLoop(false);
            binding.seasonGrid.setPreserveFocusAfterLayout(true);
        } else {
            binding.seasonGrid.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }

        episodeAdapter = new EpisodeAdapter(0);
        episodeAdapter.context = getContext();
        episodeAdapter.items = new ArrayList<EpisodeModel>();
        // episodePos is still 0 here; the real selection is restored once the seasons load.
        episodeAdapter.selectedPosition = episodePos;
        episodeAdapter.callback = new SeriesCallback(this,1);
        binding.episodeGrid.setAdapter(episodeAdapter);
        if (AppSettings.isTv(getContext())){
            binding.episodeGrid.setNumRows(1);
            binding.episodeGrid.setLoop(false);
            binding.episodeGrid.setPreserveFocusAfterLayout(true);
        } else {
            binding.episodeGrid.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }

        if (!settings.isM3u()) {
            String finalSeriesId = seriesModel.getSeries_id();
            // Server mode loads seasons asynchronously: the response goes to SeriesInfoCallback
            // with an InfoLoadedCallback of kind 3, and the rows stay empty until it returns.
            ApiClientFactory.create(settings.getServerUrl()).getSeriesInfo(settings.getUsername(), settings.getPassword(), finalSeriesId).enqueue(new SeriesInfoCallback(this, new InfoLoadedCallback(3, this)));
        } else {
            ChannelRepository db = ChannelRepository.getInstance(getContext());
            ArrayList list = db.getSeasons(seriesModel.getName());
            infoSerie = new InfoSerie();
            infoSerie.setSeasons(list);
            // populateSeasons is called only for a non-empty list because it reads the season at
            // seasonPos.
            if (!list.isEmpty()) {populateSeasons();}
        }

        handler = new Handler(Looper.getMainLooper());
        // Mode 0 cycles the backdrop and mode 1 scrolls the description; of the two, only the
        // backdrop task is posted here.
        cycleTask = new SeriesBackdropCycler(this,0);
        scrollTask = new SeriesBackdropCycler(this,1);
        handler.post(cycleTask);

        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Both tasks repost themselves, so they must be removed here or they keep running against
        // the binding of the destroyed view.
        if (handler != null && cycleTask != null) {
            handler.removeCallbacks(cycleTask);
        }
        if (handler != null && scrollTask != null) {
            handler.removeCallbacks(scrollTask);
        }
    }
}
