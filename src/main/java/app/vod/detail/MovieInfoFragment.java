/*
 * Shows the detail screen for one movie. onCreateView finds the movie in ChannelRepository from
 * its arguments, wires the buttons, starts a server info request except in M3U mode, and starts
 * the backdrop carousel on a main-thread handler. User input arrives through onClick and
 * handleKeyEvent. These move focus between the back, play, trailer and favorite buttons and the
 * cast row, and they launch the built-in or an external player, open a trailer or toggle the
 * favorite. The helper classes in this package hold a reference to the fragment and read or write
 * its public fields directly, so binding must exist before any of them run.
 */
package app.vod.detail;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import app.dialogs.CancelClickListener;
import app.dialogs.InstallPlayerClickListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClientFactory;
import base.BaseVodFragment;
import base.PlayerLauncher;
import app.config.AppConfig;
import app.players.ResourceEntry;
import databinding.MovieInfoBinding;
import obnefen.fourk.R;
import obnefen.fourk.models.MovieInfoResponse;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.pages.movie.MovieMobilePlayerActivity;
import obnefen.fourk.pages.movie.MoviePlayerActivity;
import app.data.AppSettings;
import app.data.ChannelRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class MovieInfoFragment extends BaseVodFragment implements View.OnClickListener {

    /**
     * Set in onCreateView; every UI method here and in the helper tasks dereferences it.
     */
    public MovieInfoBinding binding;
    public MainActivity activity;
    /**
     * Found in onCreateView; it stays null if the fragment has no arguments.
     */
    public MovieModel movie;
    /**
     * streamUrl is rebuilt on every play click; streamId starts from the arguments and is then
     * replaced by the found movie's own stream id.
     */
    public String streamUrl = "", streamId = "", categoryName = "";
    /**
     * Taken from the movie when the view is created, then flipped locally by the favorite button;
     * it drives updateFavoriteButton.
     */
    public boolean isFavorite = false;
    /**
     * Null until an info response is stored; while it is null, play sends an empty plot and
     * trailer shows the no-trailer toast.
     */
    public MovieInfoResponse movieInfo;
    public String tmdbId = "";
    /**
     * Mirrors the list shown by castAdapter; handleKeyEvent moves focus into the cast row only
     * when this list has entries.
     */
    public List castList = new ArrayList();
    public adapters.CategoryAdapter castAdapter;
    /**
     * Main-looper handler on which both CarouselTask instances re-post themselves.
     */
    public Handler handler;
    public CarouselTask scrollTask;
    /**
     * URLs that the kind-0 CarouselTask cycles through; currentImageUrl holds the one on screen
     * and is empty until the first step.
     */
    public ArrayList<String> imageUrls;
    public String currentImageUrl;
    public CarouselTask carouselTask;
    /**
     * Registered in the constructor; its handler opens a search screen when the launched activity
     * returns a search key.
     */
    public final ActivityResultLauncher<Intent> activityResultLauncher;

    public MovieInfoFragment() {
        this.imageUrls = new ArrayList();
        this.currentImageUrl = "";

        SearchResultHandler searchResultHandler = new SearchResultHandler(this, 2);
        // Registers the search result callback before the fragment is created.
        this.activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), searchResultHandler);

    }


    /**
     * Replaces castList, points the adapter at the same list, and shows the cast label and row
     * only when the list has entries. An empty result gives the adapter a fresh empty list and
     * hides both views, and handleKeyEvent then keeps focus out of the cast row.
     */
    public static void updateCast(final MovieInfoFragment fragment, List cast) {
        fragment.castList = cast;
        if (!cast.isEmpty()) {
            fragment.binding.castRecycler.setVisibility(View.VISIBLE);
            fragment.binding.castLabel.setVisibility(View.VISIBLE);
            adapters.CategoryAdapter adapter = fragment.castAdapter;
            adapter.items = cast;
            adapter.notifyDataSetChanged();
        } else {
            fragment.binding.castRecycler.setVisibility(View.GONE);
            fragment.binding.castLabel.setVisibility(View.GONE);
            adapters.CategoryAdapter adapter = fragment.castAdapter;
            adapter.items = new ArrayList();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Stores the lookup keys as arguments, which onCreateView reads back: name, stream_id and
     * category_name, plus the tag "movie_info".
     */
    public static MovieInfoFragment newInstance(final String name, final String stream_id,
                                                final String cat, final MainActivity activity) {
        MovieInfoFragment fragment = new MovieInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", "movie_info");
        bundle.putString("name", name);
        bundle.putString("stream_id", stream_id);
        bundle.putString("category_name", cat);
        fragment.activity = activity;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        // Action 0 is KeyEvent.ACTION_DOWN, so key-up events fall through and return false.
        if (keyEvent.getAction() == 0) {
            int keyCode = keyEvent.getKeyCode();
            // Key code 4 is KEYCODE_BACK, which pops this fragment off the back stack instead of
            // entering the D-pad switch.
            if (keyCode != 4) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down from back lands on play. Down from any of the three action buttons
                        // enters the cast row if it has entries, and the key is consumed either
                        // way, so focus does not drop below the buttons when the cast is empty.
                        if (this.binding.backButton.hasFocus()) {
                            this.binding.playButton.requestFocus();
                            return true;
                        } else if (!this.binding.playButton.hasFocus() && !this.binding.trailerButton.hasFocus() && !this.binding.favoriteButton.hasFocus()) {
                            // Inside the cast row, down is swallowed; from any other view the key
                            // is left to default handling.
                            if (!this.binding.castRecycler.hasFocus()) {
                                return false;
                            }
                            return true;
                        } else {
                            if (!this.castList.isEmpty()) {
                                this.binding.castRecycler.requestFocus();
                            }
                            return true;
                        }
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up mirrors down: it moves from the cast row to play and from the action
                        // buttons to back.
                        if (this.binding.castRecycler.hasFocus()) {
                            this.binding.playButton.requestFocus();
                            return true;
                        } else if (this.binding.favoriteButton.hasFocus() || this.binding.playButton.hasFocus() || this.binding.trailerButton.hasFocus()) {
                            this.binding.backButton.requestFocus();
                            return true;
                        } else {
                            return false;
                        }
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Focus on back or play sets the flag true, so left is swallowed there; on
                        // trailer or favorite the flag is false and the method returns false.
                        if (this.activity.leftNavAllowed) {
                            return true;
                        }
                        break;
                }
            } else {
                requireActivity().getSupportFragmentManager().popBackStack();
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean requestInitialFocus() {
        return this.binding.playButton.requestFocus();
    }



    @Override
    public final void bindText() {
        // Labels are reloaded first because updateFavoriteButton also reads its text from them.
        this.labels = AppSettings.getWords(getContext());
        updateFavoriteButton(this.isFavorite);
        this.binding.movieLabel.setText(this.labels.getMovie());
        this.binding.playButton.setText(this.labels.getPlay());
        this.binding.trailerButton.setText(this.labels.getTrailer());
        this.binding.castLabel.setText(this.labels.getCast());
    }

    /**
     * true means the movie is a favorite: the icon is shown and the button offers removal. false
     * hides the icon and offers adding.
     */
    public final void updateFavoriteButton(boolean b) {
        if (b) {
            this.binding.favoriteIcon.setVisibility(View.VISIBLE);
            this.binding.favoriteButton.setText(this.labels.getRemove_favorites());
        } else {
            this.binding.favoriteIcon.setVisibility(View.GONE);
            this.binding.favoriteButton.setText(this.labels.getAdd_to_favorite());
        }
    }


    /**
     * Resets the info area to the app-wide background with blank fields and hides the overlay,
     * rating and info panel; onCreateView calls it in M3U mode, where it sends no info request.
     */
    public final void clearMovieUi() {
        this.binding.backdropImage.setImageResource(R.drawable.background_appwide);
        this.binding.backdropOverlay.setVisibility(View.GONE);
        this.binding.titleText.setText("");
        this.binding.yearText.setText("");
        this.binding.ratingView.setVisibility(View.GONE);
        this.binding.durationText.setText("");
        this.binding.genreText.setText("");
        this.binding.directorText.setText("");
        this.binding.studioText.setText("");
        this.binding.countryText.setText("");
        this.binding.languageText.setText("");
        this.binding.ratingText.setText("");
        this.binding.infoPanel.setVisibility(View.GONE);
    }

    /**
     * player is the external-player setting that could not be found (1 or 2 from onClick) and is
     * handed to the OK listener. Because the dialog is not cancelable, Back and outside touches do
     * not dismiss it.
     */
    public final void showExternalPlayerDialog(final int player) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(this.labels.getInstall_external_player());
        String message = this.labels.getWant_external_player();
        dialogBuilder.setMessage(message);
        dialogBuilder.setCancelable(false);
        String ok = this.labels.getOk();
        InstallPlayerClickListener okListener = new InstallPlayerClickListener(this, player, 0);
        dialogBuilder.setPositiveButton(ok, okListener);
        String cancel = this.labels.getCancel();
        CancelClickListener cancelListener = new CancelClickListener(0);
        dialogBuilder.setNegativeButton(cancel, cancelListener);

        ((Dialog) dialogBuilder.create()).show();
    }




    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.play_button) {
            // 0 selects the built-in player, 1 VLC and 2 the external player entry from AppConfig;
            // any other value does nothing.
            int y = this.settings.getExternalPlayer();
            // M3U entries carry a full URL; otherwise the URL is built from the server, the
            // credentials, the stream id and the file extension.
            if (this.settings.isM3u()) {
                this.streamUrl = this.movie.getUrl();
            } else {
                this.streamUrl = AppSettings.buildStreamUrl(this.settings.getServerUrl(), this.settings.getUsername(), this.settings.getPassword(), this.movie.getStream_id(), this.movie.getExtension());
            }
            if (y == 0) {
                // The built-in player gets the name, stream id, plot, category and tmdbId extras
                // but not streamUrl; only the external branches use streamUrl.
                Intent intent;
                if (AppSettings.isTv(getContext())) {
                    intent = new Intent(getContext(), MoviePlayerActivity.class);
                    PlayerLauncher.beforeLaunch();
                    PlayerLauncher.beforeLaunch();
                } else {
                    intent = new Intent(getContext(), MovieMobilePlayerActivity.class);
                    PlayerLauncher.beforeLaunch();
                    PlayerLauncher.beforeLaunch();
                }
                intent.putExtra("name", this.movie.getName());
                intent.putExtra("stream_id", this.movie.getStream_id());
                MovieInfoResponse movieInfoResponse = this.movieInfo;
                String plot = "";
                if (movieInfoResponse != null) {
                    plot = movieInfoResponse.getInfo().getPlot();
                }
                intent.putExtra("description", plot);
                intent.putExtra("category_name", this.categoryName);
                intent.putExtra("tmdb_id", this.tmdbId);
                startActivity(intent);
            } else if (y == 1) {
                // When VLC is not installed, the install dialog is shown instead of launching.
                if (AppConfig.findVlc(getContext()) == null) {
                    showExternalPlayerDialog(1);
                } else {
                    String url = this.streamUrl;
                    String name = this.movie.getName();
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent2 = new Intent("android.intent.action.VIEW");
                        intent2.setPackage("org.videolan.vlc");
                        // setDataAndTypeAndNormalize lowercases the URI scheme and MIME type
                        // before VLC receives them; any launch exception is dropped.
                        intent2.setDataAndTypeAndNormalize(uri, "video/*");
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    } catch (Exception ignored) {
                    }
                }
            } else if (y == 2) {


                final ResourceEntry externalPlayer = AppConfig.findExternalPlayer(getContext());
                if (externalPlayer == null) {
                    showExternalPlayerDialog(2);
                } else {
                    String packageName = externalPlayer.packageName;
                    String className = externalPlayer.className;
                    String url2 = this.streamUrl;
                    // This branch always sends the HLS MIME type and targets the exact activity
                    // named in the stored entry.
                    String mimeType = "application/x-mpegURL";
                    try {
                        Uri uri2 = Uri.parse(url2);
                        Intent intent3 = new Intent("android.intent.action.VIEW");
                        intent3.setPackage(packageName);
                        intent3.setClassName(packageName, className);
                        intent3.setDataAndType(uri2, mimeType);
                        startActivity(intent3);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            }
        } else if (view.getId() == R.id.trailer_button) {
            MovieInfoResponse movieInfoResponse2 = this.movieInfo;
            if (movieInfoResponse2 != null) {
                String youtube_trailer = movieInfoResponse2.getInfo().getYoutube_trailer();
                // A null or empty trailer id and a missing info response both end in the same
                // no-trailer toast.
                if (youtube_trailer == null || youtube_trailer.isEmpty()) {
                    Toast.makeText(getContext(), this.labels.getNo_trailer(), Toast.LENGTH_SHORT).show();
                } else {
                    AppConfig.openTrailer(getContext(), youtube_trailer);
                }
            } else {
                Toast.makeText(getContext(), this.labels.getNo_trailer(), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.favorite_button) {
            String category = this.categoryName.toLowerCase();
            // Substring match (xxx in any case); a matching category blocks adding and removing
            // alike.
            if (category.contains("xxx") || this.categoryName.contains("porn") || this.categoryName.contains("adult")) {
                Toast.makeText(getContext(), this.labels.getCant_add_this_movie(), Toast.LENGTH_SHORT).show();
                return;
            }
            // The flag and the button change at once; the SearchResultHandler passed along reloads
            // the favorites into settings through perform.
            if (this.isFavorite) {
                this.isFavorite = false;
                ChannelRepository.getInstance(getContext()).setFavorite(this.movie.getName(), false, new SearchResultHandler(this, 0));
            } else {
                this.isFavorite = true;
                ChannelRepository.getInstance(getContext()).setFavorite(this.movie.getName(), true, new SearchResultHandler(this, 1));
            }
            updateFavoriteButton(this.isFavorite);
        } else if (view.getId() == R.id.back_button) {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.binding = MovieInfoBinding.inflate(layoutInflater, viewGroup, false);
        // A fragment restored by the system has no activity from newInstance.
        this.activity = (MainActivity) requireActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.tag = bundle.getString("tag");
            this.streamId = getArguments().getString("stream_id");
            this.categoryName = getArguments().getString("category_name");
            // M3U mode and an empty stream id both look the movie up by name; otherwise the stream
            // id is used.
            if (this.settings.isM3u()) {
                this.movie = ChannelRepository.getInstance(getContext()).findMovieByName(getArguments().getString("name"));
            } else if (this.streamId.isEmpty()) {
                this.movie = ChannelRepository.getInstance(getContext()).findMovieByName(getArguments().getString("name"));
            } else {
                this.movie = ChannelRepository.getInstance(getContext()).findMovieById(this.streamId);
            }

            // Takes the id from the found movie, so the later info request uses the repository's
            // value.
            this.streamId = this.movie.getStream_id();
            this.isFavorite = this.movie.isIs_favorite();
        }
        // Runs after isFavorite is set, so the favorite button starts in the matching state.
        bindText();
        Context context = getContext();
        ArrayList items = new ArrayList();
        // The cast adapter starts empty; updateCast later gives it the items.
        adapters.CategoryAdapter adapter = new adapters.CategoryAdapter(0);
        adapter.context = context;
        app.dialogs.SelectionCallback2 selectionCallback2 = new app.dialogs.SelectionCallback2(3, this);
        adapter.items = items;
        adapter.callback = selectionCallback2;
        this.castAdapter = adapter;
        this.binding.castRecycler.setAdapter(adapter);
        // On TV the row is set up through its own setLoop and focus options; elsewhere it gets a
        // horizontal LinearLayoutManager.
        if (AppSettings.isTv(getContext())) {
            this.binding.castRecycler.setLoop(false);
            this.binding.castRecycler.setPreserveFocusAfterLayout(true);
        } else {
            this.binding.castRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }
        this.binding.playButton.setOnClickListener(this);
        this.binding.backButton.setOnClickListener(this);
        this.binding.trailerButton.setOnClickListener(this);
        this.binding.favoriteButton.setOnClickListener(this);
        // The numbers select MovieFocusListener's branch: back and play make the left key be
        // consumed, while trailer and favorite stop that.
        this.binding.playButton.setOnFocusChangeListener(new MovieFocusListener(this, 1));
        this.binding.trailerButton.setOnFocusChangeListener(new MovieFocusListener(this, 2));
        this.binding.favoriteButton.setOnFocusChangeListener(new MovieFocusListener(this, 3));
        this.binding.backButton.setOnFocusChangeListener(new MovieFocusListener(this, 0));
        // In server mode the movie info is fetched asynchronously; M3U mode sends no request here
        // and blanks the info area instead.
        if (!this.settings.isM3u()) {
            String stream_id = this.movie.getStream_id();
            app.livetv.InfoLoadedCallback callback = new app.livetv.InfoLoadedCallback(1, this);
            ApiClientFactory.create(this.settings.getServerUrl()).getVodInfo(this.settings.getUsername(), this.settings.getPassword(), stream_id).enqueue(new app.media.VariantHolder(17, callback));
        } else {
            clearMovieUi();
        }
        this.handler = new Handler(Looper.getMainLooper());
        this.carouselTask = new CarouselTask(this, 0);
        this.scrollTask = new CarouselTask(this, 1);
        // Only the carousel is posted here, and it runs at once; both tasks are kept in fields so
        // that onDestroyView can cancel them.
        this.handler.post(this.carouselTask);
        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Both tasks re-post themselves, so removing them here ends their loops; without this they
        // would keep touching the destroyed binding.
        Handler handler2 = this.handler;
        if (handler2 != null) {
            CarouselTask carouselTask2 = this.carouselTask;
            if (carouselTask2 != null) {
                handler2.removeCallbacks((Runnable) carouselTask2);
            }
        }
        Handler handler3 = this.handler;
        if (handler3 != null) {
            CarouselTask scrollTask3 = this.scrollTask;
            if (scrollTask3 != null) {
                handler3.removeCallbacks((Runnable) scrollTask3);
            }
        }
    }
}
