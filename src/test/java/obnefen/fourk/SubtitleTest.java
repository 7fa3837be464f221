package obnefen.fourk;

import static obnefen.fourk.StandIns.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.SubtitleView;
import app.base.MenuEntry;
import app.base.PlayerHost;
import app.dialogs.ColorPickerFragment;
import app.dialogs.ResolutionFragment;
import app.dialogs.SubtitleSettingsDialog;
import app.series.player.SeriesDetailFragment;
import app.series.player.SeriesDetailsFragment;
import app.settings.SettingsFragment;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.pages.series.SeriesMobilePlayerActivity;
import obnefen.fourk.pages.series.SeriesPlayerActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Subtitles (J26): the service login at start, the pick and download in a player, the subtitle settings. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleTest {
    private Application app;
    private SharedPreferences prefs;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("PREF", 0);
        storePlaylists(entry("0", "Demo", xtreamLink(), null));
        // The returned Intent is discarded, and MainActivity is built later by startMain without
        // it. Only the effects of opening the playlist are kept.
        openPlaylist();
    }

    private void startMain(String platform) throws Exception {
        // In these tests the platform "tv" goes with SeriesPlayerActivity and "mobile" with
        // SeriesMobilePlayerActivity.
        try (InputStream in = app.getAssets().open("languages.json")) {
            prefs.edit().putString("language_model", new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .putString("language", "en").putString("platform", platform).commit();
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Series menu row, the series, its first episode: the player started (its stream events kept off). */
    private <T extends PlayerHost> T playFirstEpisode(Class<T> type) throws Exception {
        // Row 5 of the full menu opens the series fragment, tagged "series".
        rowView(main.fullMenuRecycler, 5).performClick();
        SeriesDetailsFragment details = firstSeriesDetails(main, (SeriesDetailFragment) waitForFragment(main, "series"));
        waitUntil(() -> details.episodeAdapter != null && !details.episodeAdapter.items.isEmpty());
        clickRow(details.binding.episodeGrid, 0);
        // Takes the Intent the episode click started and builds the requested player type from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        T player = Robolectric.buildActivity(type, intent).setup().get();
        // Removes the player's own listener so stream events don't act on the activity during the
        // test. Casting through PlayerHost reaches each concrete class's field. Any other type
        // reaches the second cast and throws ClassCastException.
        player.player.removeListener(type == SeriesPlayerActivity.class
                ? ((SeriesPlayerActivity) (PlayerHost) player).playerListener : ((SeriesMobilePlayerActivity) (PlayerHost) player).playerListener);
        return player;
    }

    /** Presses the player's subtitle button; returns the list shown. */
    private static ResolutionFragment subtitleList(FragmentActivity player) throws Exception {
        player.findViewById(R.id.subtitle_button).performClick();
        // Waits for both the fragment and its recyclerView, which is present only once the
        // fragment's view exists.
        waitUntil(() -> player.getSupportFragmentManager().findFragmentByTag("fragment_subtitle") instanceof ResolutionFragment
                && ((ResolutionFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_subtitle")).recyclerView != null);
        return (ResolutionFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_subtitle");
    }

    private static List<MediaItem.SubtitleConfiguration> subtitles(PlayerHost player) {
        // An empty list means no subtitle file is attached to the stream.
        return player.player.getCurrentMediaItem().localConfiguration.subtitleConfigurations;
    }

    /** J26: the login at start is stored; the TV player lists the subtitles found for the episode; the chosen one is downloaded and set on the stream; "Off" turns text off. */
    @Test
    public void chosenSubtitleIsDownloadedAndShown() throws Exception {
        startMain("tv");
        waitUntil(() -> prefs.getString("subtitle_login", "").contains("subtitle-session-1"));
        SeriesPlayerActivity player = playFirstEpisode(SeriesPlayerActivity.class);
        ResolutionFragment list = subtitleList(player);
        // The search query is made of series name, season and episode code and episode title, with
        // spaces encoded as %20.
        assertTrue(StandIns.subtitles.requests.contains("GET /api/v1/subtitles?query=The%20Harbor%20S01E01%20Arrival"));
        // In the TV list row 0 is "Off" and row 2 is the "es" result.
        assertEquals("Off", findText(rowView(list.recyclerView, 0)));
        assertEquals("es", findText(rowView(list.recyclerView, 2)));
        clickRow(list.recyclerView, 2);
        waitUntil(() -> !subtitles(player).isEmpty());
        Uri file = subtitles(player).get(0).uri;
        assertTrue(new String(Files.readAllBytes(new File(java.net.URI.create(file.toString())).toPath())).contains("Subtitle es"));
        assertEquals(panel.url() + "/series/demo/secret/5001.mp4", player.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertFalse(player.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));

        // The list is opened again. Its "Off" row resets subtitleIndex to 0 and disables the text
        // track type.
        clickRow(subtitleList(player).recyclerView, 0);
        assertEquals(0, player.subtitleIndex);
        assertTrue(player.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
    }

    /** J26: Settings, subtitle settings: a text colour picked, size raised, OK saves them; a cancelled background pick and the switch are kept; the player's subtitle view takes them. */
    @Test
    public void colourChoiceSavedAndApplied() throws Exception {
        startMain("tv");
        // Row 8 of the full menu opens the fragment tagged "settings".
        rowView(main.fullMenuRecycler, 8).performClick();
        SettingsFragment settings = (SettingsFragment) waitForFragment(main, "settings");
        int row = 0;
        // Linear search for the entry whose key equals the subtitle-settings label. The loop has
        // no bound, so a missing label ends in IndexOutOfBoundsException.
        while (!((MenuEntry) settings.items.get(row)).key.equals(settings.labels.getSubtitle_settings())) {
            row++;
        }
        // Scrolling first brings the row inside the 1000 px box that rowView lays out.
        settings.binding.settingsList.scrollToPosition(row);
        clickRow(settings.binding.settingsList, row);
        SubtitleSettingsDialog dialog = (SubtitleSettingsDialog) settings.getChildFragmentManager().findFragmentByTag("fragment_subtitle_setting");
        dialog.textColorContainer.performClick();
        ColorPickerFragment picker = picker(dialog);
        clickRow(picker.colorGrid, 2);
        picker.okButton.performClick();
        // Waits for the first picker to be removed, so picker() below finds the new one and not
        // the old one under the same tag.
        waitUntil(() -> dialog.getChildFragmentManager().findFragmentByTag("fragment_subtitle_color") == null);
        dialog.backgroundColorContainer.performClick();
        picker = picker(dialog);
        clickRow(picker.colorGrid, 3);
        // The cancelled background pick must leave the stored background at "#00000000".
        picker.cancelButton.performClick();
        // After this single press, 25 is expected in subtitle_size below.
        dialog.increaseButton.performClick();
        dialog.getView().findViewById(R.id.subtitle_enable_container).performClick();
        dialog.getView().findViewById(R.id.ok_button).performClick();
        assertTrue(prefs.getBoolean("subtitle_enabled", false));
        assertEquals("#00FF00", prefs.getString("subtitle_color", ""));
        assertEquals("#00000000", prefs.getString("subtitle_bg_color", ""));
        assertEquals(25, prefs.getInt("subtitle_size", 0));

        // The player is started after OK, so it reads the settings just saved.
        SubtitleView view = playFirstEpisode(SeriesPlayerActivity.class).playerView.getSubtitleView();
        // ReflectionHelpers reads SubtitleView's private style and defaultTextSize fields.
        CaptionStyleCompat style = ReflectionHelpers.getField(view, "style");
        assertEquals(Color.GREEN, style.foregroundColor);
        assertEquals(Color.TRANSPARENT, style.backgroundColor);
        // The stored 25 is in sp, converted to pixels through the display metrics, compared with a
        // 0.01 tolerance.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, app.getResources().getDisplayMetrics()),
                (float) ReflectionHelpers.getField(view, "defaultTextSize"), 0.01f);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    private static ColorPickerFragment picker(SubtitleSettingsDialog dialog) throws Exception {
        waitUntil(() -> dialog.getChildFragmentManager().findFragmentByTag("fragment_subtitle_color") instanceof ColorPickerFragment);
        return (ColorPickerFragment) dialog.getChildFragmentManager().findFragmentByTag("fragment_subtitle_color");
    }

    /** Phone player (off is row 0): subtitles switched off hide the view, a pick turns them on again; without a login nothing is fetched; a refused download shows the message. */
    @Test
    public void phonePlayerSwitchLoginAndRefusal() throws Exception {
        startMain("mobile");
        // Waits for the async login to land first. Removing it earlier could let a late write
        // store it again.
        waitUntil(() -> prefs.contains("subtitle_login"));
        prefs.edit().putBoolean("subtitle_enabled", false).remove("subtitle_login").commit();
        SeriesMobilePlayerActivity player = playFirstEpisode(SeriesMobilePlayerActivity.class);
        SubtitleView view = player.playerView.getSubtitleView();
        assertEquals(View.GONE, view.getVisibility());
        // Counts download requests before the pick. An equal count afterwards shows that nothing
        // was fetched without a login.
        long downloads = StandIns.subtitles.requests.stream().filter(r -> r.contains("download")).count();
        // On the phone list row 1 is the first subtitle, since Off is row 0.
        clickRow(subtitleList(player).recyclerView, 1);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(prefs.getBoolean("subtitle_enabled", false));
        assertEquals(downloads, StandIns.subtitles.requests.stream().filter(r -> r.contains("download")).count());
        assertTrue(subtitles(player).isEmpty());

        prefs.edit().putString("subtitle_login", "{\"token\":\"expired\"}").commit();
        clickRow(subtitleList(player).recyclerView, 1);
        // The refusal arrives on another thread, so the check waits on the latest toast rather
        // than reading it at once.
        waitUntil(() -> "No subtitles".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(subtitles(player).isEmpty());
        clickRow(subtitleList(player).recyclerView, 0);
        assertEquals(0, player.subtitleIndex);
        assertTrue(player.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
    }
}
