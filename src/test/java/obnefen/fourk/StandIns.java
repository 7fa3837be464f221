package obnefen.fourk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import api.ApiClientFactory;
import app.data.ChannelRepository;
import app.series.player.SeriesDetailFragment;
import app.series.player.SeriesDetailsFragment;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import obnefen.fourk.models.AppInfoModel;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.pages.playlist.PlaylistActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import standins.LicenceServer;
import standins.PanelServer;

/** The stand-in servers, started once for all tests, and the wait for answers from them. */
final class StandIns {
    /**
     * Null until the first start(). After that they are never replaced, because start() creates
     * them only while licence is null.
     */
    static LicenceServer licence;
    static PanelServer panel;

    private StandIns() {}

    /** Starts the stand-ins and points the app's fixed hosts at the licence stand-in. */
    static void start() throws IOException {
        // Repeated calls, one from each test's setUp, reuse the running servers. Port 0 lets the
        // system choose a free port, so url() is the only reliable address.
        if (licence == null) {
            licence = LicenceServer.start(0);
            panel = PanelServer.start(0);
        }
        // The host fields are reassigned on every call, not only the first. A value a test has
        // changed is therefore restored before the next test.
        ApiClientFactory.hosts = licence.url();
        // The subtitle server has its own null check, separate from the licence and panel pair.
        if (subtitles == null) {
            subtitles = standins.SubtitleServer.start(0);
        }
        ApiClientFactory.subtitleUrl = subtitles.url();
    }

    /** Runs the main looper until the condition holds (the stand-ins answer on other threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // There is a 15-second deadline. Each round idles the main looper so posted callbacks run,
        // checks the condition, then sleeps 20 ms. Because the check follows an idle, waitUntil(()
        // -> true) drains the main looper exactly once and returns.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    // ---------------------------------------------------------------- shared test steps

    /** The first non-empty text in a view tree. */
    static String findText(View view) {
        // Depth-first and pre-order. The first TextView with any text wins, whatever its
        // visibility. Returns null when no view in the tree has text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = findText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    static String xtreamLink() {
        return panel.url() + "/get.php?username=demo&password=secret&type=m3u_plus&output=ts";
    }

    static AppInfoModel.UrlModel entry(String id, String name, String url, String type) {
        // The arguments are placed into the JSON as they are, and the type key is left out
        // entirely when type is null.
        String json = "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"url\":\"" + url + "\",\"is_protected\":\"0\""
                + (type == null ? "" : ",\"type\":\"" + type + "\"") + "}";
        return new Gson().fromJson(json, AppInfoModel.UrlModel.class);
    }

    static void storePlaylists(AppInfoModel.UrlModel... playlists) {
        // The far-off expired_date keeps the stored info from counting as expired under the
        // splash's expiry rule.
        AppInfoModel info = new Gson().fromJson("{\"expired_date\":\"2099-01-01\"}", AppInfoModel.class);
        List<AppInfoModel.UrlModel> list = new ArrayList<>();
        for (AppInfoModel.UrlModel p : playlists) {
            list.add(p);
        }
        info.setResult(list);
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so an activity built right afterwards sees
        // selected_playlist 0, which is the first stored entry.
        new ChannelRepository(app, 0).savePlaylist(info);
        app.getSharedPreferences("PREF", 0).edit().putInt("selected_playlist", 0).commit();
    }

    /**
     * The list is raw. Each element is cast to CategoryModel, so any other element type throws
     * ClassCastException.
     */
    static List<String> names(List categories) {
        List<String> names = new ArrayList<>();
        for (Object c : categories) {
            names.add(((obnefen.fourk.models.CategoryModel) c).getName());
        }
        return names;
    }

    static View rowView(RecyclerView list, int position) throws Exception {
        // Measure and layout run inside the wait because RecyclerView binds holders only during
        // layout. The box is a fixed 1000×1000 px, so a position that doesn't fit in it times out
        // unless the list is scrolled first.
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 1000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickRow(RecyclerView list, int position) throws Exception {
        rowView(list, position).performClick();
        // Drains the main looper once, so the work the click posts has run before the caller
        // continues.
        waitUntil(() -> true);
    }

    static Fragment waitForFragment(androidx.fragment.app.FragmentActivity activity, String tag) throws Exception {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks the first series once the browse screen shows it; the details screen it opens. */
    static SeriesDetailsFragment firstSeriesDetails(MainActivity main, SeriesDetailFragment browse) throws Exception {
        // Waits for the name text so the series list has loaded before row 0 is clicked.
        waitUntil(() -> browse.binding.nameText.getText().length() > 0);
        clickRow(browse.binding.recyclerViewEpisode, 0);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.detailFragment) != null);
        return (SeriesDetailsFragment) main.getSupportFragmentManager().findFragmentById(R.id.detailFragment);
    }

    /** The subtitle service stand-in (started by start()). */
    static standins.SubtitleServer subtitles;

    /** Opens the stored playlist of row 0 in PlaylistActivity, as a user does; returns the Intent that starts MainActivity. */
    static Intent openPlaylist() throws Exception {
        // setup() takes the activity through create, start and resume. Row 0 exists only if
        // storePlaylists ran before this. The Intent is returned, not started, so callers build
        // MainActivity from it themselves.
        PlaylistActivity chooser = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        clickRow(chooser.playlistView, 0);
        waitUntil(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        return shadowOf(chooser).getNextStartedActivity();
    }
}
