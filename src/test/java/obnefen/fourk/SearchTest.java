/*
 * Drives MainActivity's search screen under Robolectric. setUp stores one playlist entry, opens
 * it, builds the activity from the returned intent and clicks the first full-menu row to reach
 * SearchFragment, which every test then types into. Typing into searchInput refills the live,
 * movie and series grids, and the tests read them through titles and click rows in them.
 * waitForDetails (the activity's static_container) and waitForChild (the search fragment's child
 * manager) then pick up whatever the click opened. Because waitForDetails returns any fragment
 * already in static_container, a test must pop the back stack and wait for the container to empty
 * before it clicks the next result.
 */
package obnefen.fourk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static obnefen.fourk.StandIns.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ChannelRepository;
import app.dialogs.PinEntryFragment;
import app.livetv.channels.LiveChannelBaseFragment;
import app.series.player.SeriesDetailsFragment;
import app.vod.detail.MovieInfoFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.search.SearchFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Search (J21). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class SearchTest {
    /**
     * Set by setUp for each test and replaced by the M3U test; the helpers read this field rather
     * than taking the activity as a parameter.
     */
    private MainActivity main;
    private SearchFragment search;

    @Before
    public void setUp() throws Exception {
        // Runs before the playlist is stored and opened; storePlaylists, openPlaylist and the row
        // helpers come from StandIns.
        StandIns.start();
        storePlaylists(entry("0", "Demo", xtreamLink(), null));
        // The intent openPlaylist returns is handed to buildActivity, so MainActivity starts as it
        // would when opened from the playlist.
        Intent opened = openPlaylist();
        main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        // Index 0 is taken to be the search row; the label check guards the index, so a reordered
        // menu fails here rather than in a cast further on.
        View searchRow = rowView(main.fullMenuRecycler, 0);
        assertEquals(main.localizedStrings.getSearch(), findText(searchRow));
        searchRow.performClick();
        // Blocks until a fragment tagged "search" is present; the cast fails if that tag holds
        // another type.
        search = (SearchFragment) waitForFragment(main, "search");
    }

    /** J21: a query fills the live, movie and series rows from the store; a movie result opens its details. */
    @Test
    public void queryFindsEachKindAndMovieOpensDetails() throws Exception {
        // The grids are read straight after setText, so the search must finish within the text
        // change itself, with no looper idle in between.
        search.binding.searchInput.setText("o");
        // "o" occurs in every one of these names, giving five live results, one movie and one
        // series; each list also fixes the order the grid must show.
        assertEquals(List.of("News One", "News Two", "Sport One", "Sport Two", "Kids One"), titles(search.binding.liveGrid));
        assertEquals(List.of("Fast Road"), titles(search.binding.movieGrid));
        assertEquals(List.of("The Harbor"), titles(search.binding.seriesGrid));

        // A movie result opens MovieInfoFragment in static_container, and its name and stream_id
        // arguments identify the chosen movie.
        clickRow(search.binding.movieGrid, 0);
        MovieInfoFragment info = (MovieInfoFragment) waitForDetails();
        assertEquals("Fast Road", info.getArguments().getString("name"));
        assertEquals("1001", info.getArguments().getString("stream_id"));
    }

    /** An adult movie asks the PIN (empty and wrong refused); a series opens its details; a live channel opens the player full screen; focus comes back on return. */
    @Test
    public void adultMovieAsksPinSeriesAndLiveOpen() throws Exception {
        // "late" finds the adult movie, whose click asks for the PIN in a child of the search
        // fragment instead of opening details.
        search.binding.searchInput.setText("late");
        clickRow(search.binding.movieGrid, 0);
        PinEntryFragment pin = (PinEntryFragment) waitForChild("fragment_lock");
        // Confirming an empty field only shows the put_pin_code toast and leaves the dialog in
        // place, so the same pin object is reused below.
        pin.confirmButton.performClick();
        assertEquals(search.labels.getPut_pin_code(), ShadowToast.getTextOfLatestToast());
        pin.pinField.setText("9999");
        pin.confirmButton.performClick();
        assertEquals(search.labels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        // After the wrong PIN nothing is in static_container, which proves a refused PIN opens no
        // details.
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.static_container));
        pin.pinField.setText("0000");
        pin.confirmButton.performClick();
        assertEquals("Late Night", waitForDetails().getArguments().getString("name"));
        // popBackStack is asynchronous, so the wait makes the container empty before the next
        // result is opened.
        main.getSupportFragmentManager().popBackStack();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.static_container) == null);

        search.binding.searchInput.setText("harbor");
        clickRow(search.binding.seriesGrid, 0);
        SeriesDetailsFragment series = (SeriesDetailsFragment) waitForDetails();
        assertEquals("2001", series.getArguments().getString("series_id"));
        main.getSupportFragmentManager().popBackStack();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.static_container) == null);

        search.binding.searchInput.setText("sport");
        // Focusing live row 1 records 1 in focusedPositions[0]; that value is what the return to
        // search restores.
        rowView(search.binding.liveGrid, 1).requestFocus();
        assertEquals(1, search.focusedPositions[0]);
        clickRow(search.binding.liveGrid, 1);
        // A live result replaces fragment_container with the live section rather than using
        // static_container, and switches currentSection to "live_tv".
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LiveChannelBaseFragment);
        LiveChannelBaseFragment live = (LiveChannelBaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("live_tv", main.currentSection);
        assertTrue(live.getArguments().getBoolean("is_full"));
        // Reads the stored last category and channel: the category index must resolve in
        // MyApp.categories to "Sports", and channel 1 matches the clicked row 1 of the "sport"
        // results.
        ChannelRepository prefs = new ChannelRepository(main, 0);
        assertEquals("Sports", ((CategoryModel) MyApp.categories.get(prefs.getLastCategory())).getName());
        assertEquals(1, prefs.getLastChannel());

        main.getSupportFragmentManager().popBackStack();
        waitUntil(() -> search.isResumed());
        // Waiting 200 ms of main-looper time lets the delayed focus restore run before the focus
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(rowView(search.binding.liveGrid, 1).hasFocus());
    }

    /** M3U: the adult category is told by its name in any case ("Adult XXX"), so the movie asks the PIN. */
    @Test
    public void m3uAdultCategoryNameAsksPin() throws Exception {
        // Overwrites the stored playlist with type "m3u" and builds a second MainActivity; from
        // here on main and search refer to the new instances.
        storePlaylists(entry("0", "Demo", xtreamLink(), "m3u"));
        main = Robolectric.buildActivity(MainActivity.class, openPlaylist()).setup().get();
        rowView(main.fullMenuRecycler, 0).performClick();
        search = (SearchFragment) waitForFragment(main, "search");
        search.binding.searchInput.setText("late");
        clickRow(search.binding.movieGrid, 0);
        waitForChild("fragment_lock");
        // The PIN dialog is up and static_container stays empty: the category name alone marks the
        // movie as adult.
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.static_container));
    }

    /**
     * Binds each adapter position through rowView and reads its text, so the list follows adapter
     * order; an empty adapter gives an empty list.
     */
    private List<String> titles(RecyclerView row) throws Exception {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            titles.add(findText(rowView(row, i)));
        }
        return titles;
    }

    /**
     * Polls until static_container holds any fragment and returns it without checking its type;
     * callers cast it to the screen they expect.
     */
    private Fragment waitForDetails() throws Exception {
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.static_container) != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.static_container);
    }

    /**
     * Looks in the search fragment's child manager, where the PIN dialog lives, not in the
     * activity's manager.
     */
    private Fragment waitForChild(String tag) throws Exception {
        waitUntil(() -> search.getChildFragmentManager().findFragmentByTag(tag) != null);
        return search.getChildFragmentManager().findFragmentByTag(tag);
    }
}
