/*
 * Drives the movie section end to end under Robolectric. setUp starts the StandIns services and
 * opens the "PREF" preferences. openFilms seeds one playlist, opens it and reaches the films
 * fragment through the main menu; openMovie and play then go from a grid card to the details
 * fragment and on to the player intent. Each test checks one journey by reading views, toasts,
 * started intents and the stores, sharing the app, prefs and the MainActivity held in main.
 * waitUntil covers background loads, and runUntil covers cases where the main looper's clock must
 * advance for timers to fire.
 */
package obnefen.fourk;

import static obnefen.fourk.StandIns.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.ui.AspectRatioFrameLayout;
import app.data.ChannelRepository;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.PinEntryFragment;
import app.dialogs.PlayNextDialogFragment;
import app.dialogs.ResolutionFragment;
import app.vod.detail.MovieDetailFragment;
import app.vod.detail.MovieInfoFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.pages.movie.MovieCreditActivity;
import obnefen.fourk.pages.movie.MovieMobilePlayerActivity;
import obnefen.fourk.pages.movie.MoviePlayerActivity;
import obnefen.fourk.search.SearchFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Movies: browse, sort, details (J16), playback (J17), cast credits to search (J18). */
@RunWith(RobolectricTestRunner.class)
public class MovieTest {
    private Application app;
    private SharedPreferences prefs;
    /**
     * Null at the start of every test, because JUnit builds a fresh instance for each test method.
     * openFilms uses that null to seed and open the playlist only once per test; later calls
     * replace the activity with a new one.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, because the tests rely on panel.url() and on the
        // panel's categories, movies and cast.
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
        // The preferences file the app reads, in private mode 0. Tests write "platform",
        // "password" and "external_player" here to steer which player and URL are chosen, and read
        // "vod_order" back.
        prefs = app.getSharedPreferences("PREF", 0);
    }

    /** The panel's playlist opened from the chooser, then the menu row "films" of MainActivity. */
    private MovieDetailFragment openFilms() throws Exception {
        // Seeds playlist "0" named Demo with the Xtream link and no type, so it is read through
        // the Xtream API rather than as M3U, then opens it through the chooser.
        if (main == null) {
            storePlaylists(entry("0", "Demo", xtreamLink(), null));
            openPlaylist();
        }
        // A new activity on every call, so a second call in one test shows what was saved (such as
        // the sort order) rather than the state of the previous screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 4 of the full menu is the films row, which the "films" tag waited for next
        // confirms.
        clickRow(main.fullMenuRecycler, 4);
        return (MovieDetailFragment) waitForFragment(main, "films");
    }

    private static String first(MovieDetailFragment films) {
        // The grid's first movie, whose identity depends on the chosen sort order.
        return ((MovieModel) films.movieList.get(0)).getName();
    }

    private static void clickMovie(MovieDetailFragment films, String name) throws Exception {
        int row = 0;
        // A linear search for the card's position; the name must be present, because the loop has
        // no other stop.
        while (!((MovieModel) films.movieList.get(row)).getName().equals(name)) {
            row++;
        }
        clickRow(films.binding.movieGrid, row);
    }

    /** Clicks the movie's card and waits for its details from the panel. */
    private MovieInfoFragment openMovie(MovieDetailFragment films, String name) throws Exception {
        clickMovie(films, name);
        // Details appear in the movie_info_container of MainActivity, not inside the films
        // fragment. The lookup runs right after the click, so the fragment is already attached,
        // while its movieInfo arrives later from the panel.
        MovieInfoFragment info = (MovieInfoFragment) main.getSupportFragmentManager().findFragmentById(R.id.movie_info_container);
        waitUntil(() -> info.movieInfo != null);
        return info;
    }

    private Intent play(MovieInfoFragment info) {
        info.binding.playButton.performClick();
        // getNextStartedActivity removes the intent it returns, so each call of play yields only
        // the intent started by this click, or null if nothing started.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Lets the clock run (countdowns, the player's own thread) until the condition holds. */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds. Each round moves the main looper's clock 200 ms (60 s in all) and
        // sleeps 20 ms of real time so the player's own thread can progress; the assertion after
        // the loop fails the test if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** J16: the panel's categories, a category's grid, the first movie's details; the sort order is saved and applied next time. */
    @Test
    public void browseCategoriesAndSort() throws Exception {
        MovieDetailFragment films = openFilms();
        // Three fixed rows (Latest, All, Favorite) come before the panel's categories. The section
        // opens on a category showing 4 movies, and the first of them fills the side panel.
        assertEquals("[Latest, All, Favorite, Action, Comedy, Adult XXX]", names(films.categories).toString());
        assertEquals(4, films.movieList.size());
        // The plot text arrives after the grid is filled, so the text checks wait for it first.
        waitUntil(() -> films.binding.plotText.getText().length() > 0);
        assertEquals("Fast Road", films.binding.titleText.getText().toString());
        assertEquals("A driver races across the desert.", films.binding.plotText.getText().toString());
        assertEquals("Ana Lopez, Ben Hart", films.binding.actorsText.getText().toString());
        // D-pad: Left from the grid's second column stays in the grid (the focused poster is tracked).
        films.binding.movieGrid.getLayoutManager().findViewByPosition(1).requestFocus();
        assertFalse(films.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));

        // In the order asserted above, index 2 is Favorite and index 4 is Comedy. Comedy holds one
        // movie, Funny Days, whose details show the MPAA image.
        clickRow(films.binding.categoryList, 2);
        assertEquals(View.GONE, films.binding.mpaaImage.getVisibility());
        clickRow(films.binding.categoryList, 4);
        assertEquals(1, films.binding.movieGrid.getAdapter().getItemCount());
        waitUntil(() -> films.binding.titleText.getText().toString().equals("Funny Days"));
        assertEquals(View.VISIBLE, films.binding.mpaaImage.getVisibility());

        // Index 1 is All. Sort position 2 is written to "vod_order" asynchronously, hence the wait
        // before the reordered first movie is checked.
        clickRow(films.binding.categoryList, 1);
        films.binding.sortSpinner.setSelection(2);
        waitUntil(() -> prefs.getInt("vod_order", -1) == 2);
        assertEquals("Night Chase", first(films));
        // A fresh MainActivity must restore both the spinner position and the order from the saved
        // preference.
        MovieDetailFragment again = openFilms();
        assertEquals(2, again.binding.sortSpinner.getSelectedItemPosition());
        assertEquals("Night Chase", first(again));
    }

    /** J16: a card opens the details (country, stars out of 5) and the cast from the movie database; the favourite persists and is listed; the trailer opens. */
    @Test
    public void detailsCastFavouriteTrailer() throws Exception {
        MovieDetailFragment films = openFilms();
        MovieInfoFragment info = openMovie(films, "Night Chase");
        assertEquals("Night Chase", info.binding.titleText.getText().toString());
        assertEquals("2021-05-01", info.binding.yearText.getText().toString());
        assertEquals("ES", info.binding.countryText.getText().toString());
        // The rating is in stars out of 5 with a 0.25 tolerance, so any value from 3.5 to 4.0
        // passes.
        assertEquals(3.75f, info.binding.ratingView.getRating(), 0.25f);
        // The cast comes from a separate movie-database request, so its two rows are waited for
        // before row 0 is read.
        waitUntil(() -> info.binding.castRecycler.getAdapter().getItemCount() == 2);
        assertEquals("Ana Lopez", findText(rowView(info.binding.castRecycler, 0)));

        info.binding.favoriteButton.performClick();
        // The favourite is written asynchronously. A new repository for playlist 0 reads it back
        // from storage, which shows that it persisted.
        waitUntil(() -> new ChannelRepository(app, 0).getFavorites().contains("Night Chase"));
        assertEquals(info.labels.getRemove_favorites(), info.binding.favoriteButton.getText().toString());
        info.binding.trailerButton.performClick();
        // The trailer button starts an activity whose data URI carries the movie's trailer id.
        assertEquals("vnd.youtube:dQw4w9WgXcQ", shadowOf(main).getNextStartedActivity().getDataString());

        // Back closes the details; Favorite (index 2) now lists exactly the one movie marked
        // above.
        info.binding.backButton.performClick();
        clickRow(films.binding.categoryList, 2);
        assertEquals(1, films.movieList.size());
        MovieInfoFragment again = openMovie(films, "Night Chase");
        // A second details fragment for the same movie shows the stored favourite state.
        assertEquals(info.labels.getRemove_favorites(), again.binding.favoriteButton.getText().toString());
    }

    /** J16 rules: an adult movie asks the PIN (a wrong one is refused) and refuses the favourite; no cast hides the row. */
    @Test
    public void adultMovieAndNoCast() throws Exception {
        MovieDetailFragment films = openFilms();
        // Clicking an adult movie opens the PIN dialog as a child of the films fragment, tagged
        // "fragment_lock", instead of the details.
        clickMovie(films, "Late Night");
        PinEntryFragment pin = (PinEntryFragment) films.getChildFragmentManager().findFragmentByTag("fragment_lock");
        pin.pinField.setText("1234");
        pin.confirmButton.performClick();
        // A wrong PIN only shows a toast and keeps the details container empty.
        assertEquals(films.labels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.movie_info_container));
        // The PIN 0000 is accepted, as the wait for the details container shows.
        pin.pinField.setText("0000");
        pin.confirmButton.performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.movie_info_container) != null);

        MovieInfoFragment info = (MovieInfoFragment) main.getSupportFragmentManager().findFragmentById(R.id.movie_info_container);
        // Late Night has no cast, so once the cast lookup returns both the label and the list are
        // hidden.
        waitUntil(() -> info.binding.castLabel.getVisibility() == View.GONE);
        assertEquals(View.GONE, info.binding.castRecycler.getVisibility());
        // Adding an adult movie to favourites is refused with a toast and leaves its stored flag
        // false.
        info.binding.favoriteButton.performClick();
        assertEquals(info.labels.getCant_add_this_movie(), ShadowToast.getTextOfLatestToast());
        assertFalse(ChannelRepository.getInstance(app).findMovieByName("Late Night").isIs_favorite());
    }

    /**
     * J17: Play starts the phone player on the panel's movie URL (favourite, overlay and controls hide, a tap shows them,
     * picture-in-picture), also straight from "Latest"; the TV player on TV; a refused stream is retried 4 times, then the error dialog closes the player.
     */
    @Test
    public void playerUrlAndErrorRetry() throws Exception {
        MovieDetailFragment films = openFilms();
        MovieInfoFragment info = openMovie(films, "Night Chase");
        Intent phoneIntent = play(info);
        assertEquals(MovieMobilePlayerActivity.class.getName(), phoneIntent.getComponent().getClassName());
        // The player is built directly from the captured intent, because Robolectric records
        // started activities without launching them.
        MovieMobilePlayerActivity phone = Robolectric.buildActivity(MovieMobilePlayerActivity.class, phoneIntent).setup().get();
        // The stand-in's bytes are no video: the retries may have used up the player already, so the prepared URL is read.
        assertEquals(panel.url() + "/movie/demo/secret/1002.mkv", phone.playingUrl);
        // Playing puts the movie first in the watch history of playlist 0.
        assertEquals("Night Chase", new ChannelRepository(app, 0).getWatchHistory().get(0));
        phone.findViewById(R.id.favorite_button).performClick();
        waitUntil(() -> phone.translations.getMovie_is_added_to_fav().equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ChannelRepository.getInstance(app).findMovieByName("Night Chase").isIs_favorite());
        // The overlay and controls hide only after timers run, so the looper clock is advanced
        // rather than merely waited on.
        runUntil(() -> phone.overlayView.getVisibility() == View.GONE && phone.controlsLayout.getVisibility() == View.GONE);
        phone.playerView.performClick();
        assertEquals(View.VISIBLE, phone.controlsLayout.getVisibility());
        // The pip button toggles: the first press enters picture-in-picture and the second
        // finishes the activity.
        phone.findViewById(R.id.pip_button).performClick();
        assertTrue(phone.isInPictureInPictureMode());
        phone.findViewById(R.id.pip_button).performClick();
        assertTrue(phone.isFinishing());
        // Index 0 is Latest. A card there skips the details and starts the same phone player
        // directly, with stream id 1002, which also ends the movie URL.
        clickRow(films.binding.categoryList, 0);
        clickMovie(films, "Night Chase");
        Intent latest = shadowOf(main).getNextStartedActivity();
        assertEquals(phoneIntent.getComponent(), latest.getComponent());
        assertEquals("1002", latest.getStringExtra("stream_id"));

        // The "platform" pref switches Play to the TV player, and the "password" pref is placed in
        // the movie URL, so "refused" makes the panel reject the stream.
        prefs.edit().putString("platform", "tv").putString("password", "refused").commit();
        MoviePlayerActivity tv = Robolectric.buildActivity(MoviePlayerActivity.class, play(info)).setup().get();
        String refused = panel.url() + "/movie/demo/refused/1002.mkv";
        assertEquals(refused, tv.playingUrl);
        // Once the error dialog tagged "fragment_error" is shown, the activity has retried 4
        // times, kept the refused URL and released its player.
        runUntil(() -> tv.getSupportFragmentManager().findFragmentByTag("fragment_error") != null);
        assertEquals(4, tv.retryCount);
        assertEquals(refused, tv.mediaUrl);
        assertNull(tv.player);
        PlayNextDialogFragment error = (PlayNextDialogFragment) tv.getSupportFragmentManager().findFragmentByTag("fragment_error");
        assertEquals(tv.translations.getPlay_back_error(), error.titleView.getText().toString());
        // Exit on the error dialog finishes the player.
        error.exitButton.performClick();
        assertTrue(tv.isFinishing());
    }

    /** J17, TV player: the controls hide by themselves and come back on a key; aspect ratio; Back asks, No stays, Yes leaves. */
    @Test
    public void tvPlayerControlsAspectExit() throws Exception {
        // With platform "tv", Play starts MoviePlayerActivity instead of the phone player.
        prefs.edit().putString("platform", "tv").commit();
        MoviePlayerActivity tv = Robolectric.buildActivity(MoviePlayerActivity.class, play(openMovie(openFilms(), "Fast Road"))).setup().get();
        // The controls hide on a timer, and DPAD_CENTER brings them back.
        runUntil(() -> tv.controlsLayout.getVisibility() == View.GONE);
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, tv.controlsLayout.getVisibility());

        tv.findViewById(R.id.aspect_button).performClick();
        // Row 2 of the aspect list selects 16:9, which appears in the label and is applied as
        // fixed-height resizing; the label later hides on its own timer.
        rowView(((ResolutionFragment) waitForFragment(tv, "fragment_aspect")).recyclerView, 2).performClick();
        assertEquals(View.VISIBLE, tv.aspectRatioLabel.getVisibility());
        assertEquals("16:9", tv.aspectRatioLabel.getText().toString());
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT, tv.playerView.getResizeMode());
        runUntil(() -> tv.aspectRatioLabel.getVisibility() == View.GONE);

        // Back does not leave at once: it opens the confirm dialog tagged "fragment_exit", and No
        // only dismisses it.
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((ConfirmDialogFragment) waitForFragment(tv, "fragment_exit")).negativeButton.performClick();
        waitUntil(() -> tv.getSupportFragmentManager().findFragmentByTag("fragment_exit") == null);
        assertFalse(tv.isFinishing());
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((ConfirmDialogFragment) waitForFragment(tv, "fragment_exit")).positiveButton.performClick();
        // Yes finishes the activity and releases the player, leaving the field null.
        assertTrue(tv.isFinishing());
        assertNull(tv.player);
    }

    /** J17: player setting VLC / external app: the install dialog while it is missing, then the stream URL by Intent. */
    @Test
    public void externalPlayers() throws Exception {
        // external_player 1 selects the first external app. While that app is not installed, Play
        // shows an install dialog whose positive button opens its store page.
        prefs.edit().putInt("external_player", 1).commit();
        MovieInfoFragment info = openMovie(openFilms(), "Fast Road");
        info.binding.playButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("market://details?id=org.videolan.vlc", shadowOf(main).getNextStartedActivity().getDataString());

        // Installing both packages in the shadow package manager makes Play hand the stream URL to
        // the external app instead of the store.
        for (String pkg : new String[]{"org.videolan.vlc", "com.mxtech.videoplayer.ad"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        // Fast Road is stream 1001 with an mp4 extension, unlike Night Chase's 1002.mkv.
        String url = panel.url() + "/movie/demo/secret/1001.mp4";
        Intent vlc = play(info);
        // Setting 1 targets the app by package only; setting 2 names an explicit activity and also
        // sets the HLS mime type.
        assertEquals("org.videolan.vlc", vlc.getPackage());
        assertEquals(url, vlc.getDataString());
        prefs.edit().putInt("external_player", 2).commit();
        Intent mx = play(info);
        assertEquals("com.mxtech.videoplayer.ad.ActivityScreen", mx.getComponent().getClassName());
        assertEquals(url, mx.getDataString());
        assertEquals("application/x-mpegURL", mx.getType());
    }

    /**
     * J16 rules: the section opens empty while no movie category is loaded; a panel movie without a category name opens;
     * details restored after a rotation still take the keys.
     */
    @Test
    public void noCategoriesNoCategoryNameAndRotation() throws Exception {
        storePlaylists(entry("0", "Demo", xtreamLink(), null));
        openPlaylist();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // MyApp.movieCategories is a static list shared with the app. It is swapped for an empty
        // one while the section opens and restored right after, so later steps see the loaded
        // categories again.
        ArrayList loaded = MyApp.movieCategories;
        MyApp.movieCategories = new ArrayList();
        clickRow(main.fullMenuRecycler, 4);
        MovieDetailFragment empty = (MovieDetailFragment) waitForFragment(main, "films");
        // With no categories the grid opens with no movies rather than failing.
        assertEquals(0, empty.binding.movieGrid.getAdapter().getItemCount());
        MyApp.movieCategories = loaded;

        // Inserts a movie straight into the Realm store with a category id but no category name,
        // to check that its card still opens.
        ChannelRepository.getInstance(app).realm.executeTransaction(realm -> realm.insert(new com.google.gson.Gson().fromJson(
                "{\"name\":\"No Group\",\"stream_id\":\"1009\",\"category_id\":\"10\"}", MovieModel.class)));
        // main is already set, so openFilms skips reseeding and the inserted movie is kept.
        MovieDetailFragment films = openFilms();
        clickMovie(films, "No Group");
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.movie_info_container));

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        clickRow(main.fullMenuRecycler, 4);
        openMovie((MovieDetailFragment) waitForFragment(main, "films"), "Fast Road");
        // Recreating the activity after opening details mimics a rotation; the details fragment
        // returns from saved state.
        controller.recreate();
        main = controller.get();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.movie_info_container) != null);
        MovieInfoFragment restored = (MovieInfoFragment) main.getSupportFragmentManager().findFragmentById(R.id.movie_info_container);
        // The restored fragment still handles key events, returning false for Left.
        assertFalse(restored.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
    }

    /** J18: a cast entry opens the person's movies from the movie database; the chosen one opens the search with its title. */
    @Test
    public void castCreditsOpenSearch() throws Exception {
        MovieInfoFragment info = openMovie(openFilms(), "Fast Road");
        clickRow(info.binding.castRecycler, 0);
        // A cast row starts the credits screen for a result and passes the person's movie-database
        // id, 501.
        Intent credits = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(501, credits.getIntExtra("person_id", 0));
        MovieCreditActivity screen = Robolectric.buildActivity(MovieCreditActivity.class, credits).setup().get();
        // Credits load asynchronously; each row shows the title, the year in parentheses and the
        // character.
        waitUntil(() -> screen.creditList.getAdapter().getItemCount() == 2);
        assertEquals("Night Chase (2021)  -  Detective", findText(rowView(screen.creditList, 1)));
        // Choosing a credit sets a result and finishes the screen.
        clickRow(screen.creditList, 1);
        assertTrue(screen.isFinishing());

        // Robolectric does not deliver the result itself, so the credits screen's result code and
        // intent are fed back to MainActivity by hand.
        shadowOf(main).receiveResult(credits, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The result switches MainActivity to the search fragment with the chosen title typed in.
        waitUntil(() -> main.currentFragment() instanceof SearchFragment);
        SearchFragment search = (SearchFragment) main.currentFragment();
        assertEquals("Night Chase", search.binding.searchInput.getText().toString());
    }
}
