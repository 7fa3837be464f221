/*
 * Adapts one object to several listener interfaces. Each method casts target and extra to the
 * types it needs: subtitle menu choices in the four player activities, media-source and analytics
 * event forwarding, subtitle extractor creation, Realm list changes, and the result of a playlist
 * URL check. Only onSelected branches on kind; the other methods assume target and extra were
 * passed in the types they cast. For a valid playlist URL, onUrlChecked builds a JSON payload and
 * six values derived from the device key and the current time, then sends them to
 * CategoryStore.registerUrl.
 */
package app.dialogs;

import android.content.Context;
import android.widget.Toast;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Format;
import androidx.media3.common.Player;

import app.analytics.AnalyticsCallback;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import app.analytics.AnalyticsCollector;
import app.analytics.ListTransaction;
import app.analytics.PlaybackEventTime;
import app.base.BaseActivity;
import app.base.CategoryStore;
import app.config.AppConfig;
import app.core.DispatchTarget;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.MediaLoadData;
import app.extractor.ExtractorSupplier;
import app.extractor.StreamExtractor;
import app.extractor.SubtitleSourceFactory;
import app.extractor.UnknownSubtitlesExtractor;
import app.media.FragmentTransactions;
import network.ApiClient;
import app.network.SubtitleDownloader;
import androidx.media3.extractor.text.SubtitleParser;
import app.security.Codec;
import app.text.CueExtractor;
import app.util.ItemConsumer;
import app.util.IterationEvent;
import app.util.ListenerEvent;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.DataRequestBody;
import obnefen.fourk.models.SubtitleModel;
import obnefen.fourk.pages.movie.MovieMobilePlayerActivity;
import obnefen.fourk.pages.movie.MoviePlayerActivity;
import obnefen.fourk.pages.series.SeriesMobilePlayerActivity;
import obnefen.fourk.pages.series.SeriesPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class SubtitleSelectionListener implements 
        RealmResultsList,
        ExtractorSupplier,
        ListenerEvent,
        IterationEvent,
        ItemConsumer,
        ChoiceListener {

    /**
     * Chooses the player activity in onSelected: 1 for the mobile movie player, 2 for the movie
     * player, 3 for the mobile series player, any other value for the series player.
     */
    public final int kind;
    /**
     * Second payload whose type depends on the method called: the subtitle list, a MediaLoadData,
     * a Format, a Player, RealmResults or a playlist id.
     */
    public final Object extra;
    public final Object target;

    public SubtitleSelectionListener(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onSelected(int clickPosition) {
        switch (kind) {
            // The mobile movie player treats -1 as turning subtitles off, while the other three
            // players use 0. In each branch, list entry clickPosition - 1 is the chosen subtitle;
            // for example, position 3 reads entry 2.
            case 1: {
                MovieMobilePlayerActivity activity = (MovieMobilePlayerActivity) this.target;
                activity.subtitleIndex = clickPosition;
                if (clickPosition == -1) {
                    activity.applySubtitle(null, 3);

                } else {
                    ArrayList<SubtitleModel.DataModel> subtitleModels = (ArrayList<SubtitleModel.DataModel>) this.extra;
                    if (!((SubtitleModel.DataModel) subtitleModels.get(clickPosition - 1)).getAttributesModel().getFileModels().isEmpty()) {
                        // subtitleIndex was just set to clickPosition, so this reads the same
                        // entry checked above and takes the file_id of its first file.
                        int file_id = ((SubtitleModel.FileModel) ((SubtitleModel.DataModel) subtitleModels.get(activity.subtitleIndex - 1)).getAttributesModel().getFileModels().get(0)).getFile_id();
                        // Downloads only when a subtitle user is stored; without one, choosing a
                        // subtitle does nothing beyond recording subtitleIndex.
                        if (activity.subtitleSession.getSubtitleUser() != null) {
                            String token = activity.subtitleSession.getSubtitleUser().getToken();
                            SubtitleDownloader.download(activity, Codec.fileRequest(file_id), CategoryStore.subtitleApiKey, CategoryStore.subtitleUserAgent.trim(), token);
                        }
                    } else {
                        // An entry with no files shows noSubtitlesMessage instead of downloading.
                        Context context = ((Context) activity).getApplicationContext();
                        FragmentTransactions.showToast(activity.noSubtitlesMessage, context, 1);
                    }

                }
                return;
            }
            case 2: {
                MoviePlayerActivity activity = (MoviePlayerActivity) this.target;
                activity.subtitleIndex = clickPosition;
                // Index 0 switches subtitles off here. Other positions map to entry clickPosition
                // - 1 and follow the same download-or-toast path as the mobile movie branch.
                if (clickPosition == 0) {
                    activity.applySubtitle(null, 3);

                } else {
                    ArrayList<SubtitleModel.DataModel> subtitleModels = (ArrayList<SubtitleModel.DataModel>) this.extra;
                    if (!((SubtitleModel.DataModel) subtitleModels.get(clickPosition - 1)).getAttributesModel().getFileModels().isEmpty()) {
                        int file_id = ((SubtitleModel.FileModel) ((SubtitleModel.DataModel) subtitleModels.get(activity.subtitleIndex - 1)).getAttributesModel().getFileModels().get(0)).getFile_id();
                        if (activity.subtitleSession.getSubtitleUser() != null) {
                            String token = activity.subtitleSession.getSubtitleUser().getToken();
                            SubtitleDownloader.download(activity, Codec.fileRequest(file_id), CategoryStore.subtitleApiKey, CategoryStore.subtitleUserAgent.trim(), token);
                        }
                    } else {
                        Context context = ((Context) activity).getApplicationContext();
                        FragmentTransactions.showToast(activity.noSubtitlesMessage, context, 1);
                    }

                }
                return;
            }
            case 3: {
                SeriesMobilePlayerActivity activity = (SeriesMobilePlayerActivity) this.target;
                activity.subtitleIndex = clickPosition;
                // Same flow as the movie player branch, for the mobile series player.
                if (clickPosition == 0) {
                    activity.applySubtitle(null, 3);

                } else {
                    ArrayList<SubtitleModel.DataModel> subtitleModels = (ArrayList<SubtitleModel.DataModel>) this.extra;
                    if (!((SubtitleModel.DataModel) subtitleModels.get(clickPosition - 1)).getAttributesModel().getFileModels().isEmpty()) {
                        int file_id = ((SubtitleModel.FileModel) ((SubtitleModel.DataModel) subtitleModels.get(activity.subtitleIndex - 1)).getAttributesModel().getFileModels().get(0)).getFile_id();
                        if (activity.subtitleSession.getSubtitleUser() != null) {
                            String token = activity.subtitleSession.getSubtitleUser().getToken();
                            SubtitleDownloader.download(activity, Codec.fileRequest(file_id), CategoryStore.subtitleApiKey, CategoryStore.subtitleUserAgent.trim(), token);
                        }
                    } else {
                        Context context = ((Context) activity).getApplicationContext();
                        FragmentTransactions.showToast(activity.noSubtitlesMessage, context, 1);
                    }

                }
                return;
            }
            default: {
                SeriesPlayerActivity activity = (SeriesPlayerActivity) this.target;
                activity.subtitleIndex = clickPosition;
                // Same flow again, for the series player; this branch also receives every kind not
                // matched above.
                if (clickPosition == 0) {
                    activity.applySubtitle(null, 3);

                } else {
                    ArrayList<SubtitleModel.DataModel> subtitleModels = (ArrayList<SubtitleModel.DataModel>) this.extra;
                    if (!((SubtitleModel.DataModel) subtitleModels.get(clickPosition - 1)).getAttributesModel().getFileModels().isEmpty()) {
                        int file_id = ((SubtitleModel.FileModel) ((SubtitleModel.DataModel) subtitleModels.get(activity.subtitleIndex - 1)).getAttributesModel().getFileModels().get(0)).getFile_id();
                        if (activity.subtitleSession.getSubtitleUser() != null) {
                            String token = activity.subtitleSession.getSubtitleUser().getToken();
                            SubtitleDownloader.download(activity, Codec.fileRequest(file_id), CategoryStore.subtitleApiKey, CategoryStore.subtitleUserAgent.trim(), token);
                        }
                    } else {
                        Context context = ((Context) activity).getApplicationContext();
                        FragmentTransactions.showToast(activity.noSubtitlesMessage, context, 1);
                    }

                }
                return;
            }
        }
    }

    @Override
    public void onItemAdded(Object val) {
        MediaSourceEventListener listener = (MediaSourceEventListener) val;
        // Reports the format change with the window index and media period id held by the dispatch
        // target, and the MediaLoadData from extra.
        DispatchTarget dispatch = (DispatchTarget) this.target;
        int windowIndex = dispatch.windowIndex;
        MediaLoadData loadData = (MediaLoadData) this.extra;
        listener.onDownstreamFormatChanged(windowIndex, dispatch.mediaPeriodId, loadData);
    }

    @Override
    public StreamExtractor[] createRenderers() {
        // Returns a single extractor: a CueExtractor with a parser created for the format when the
        // factory supports it, otherwise an UnknownSubtitlesExtractor for that format.
        SubtitleSourceFactory factory = (SubtitleSourceFactory) this.target;
        SubtitleParser.Factory parsers = factory.subtitleParserFactory;
        Format format = (Format) this.extra;
        return new StreamExtractor[]{
                parsers.supportsFormat(format) ? new CueExtractor(factory.subtitleParserFactory.create(format), null)
                        : new UnknownSubtitlesExtractor(format)
        };
    }

    @Override
    public void notifyEvents(Object listener, FlagSet flags) {
        AnalyticsCallback callback = (AnalyticsCallback) listener;
        // Pairs the flag set with the collector's stored event times, so each listener gets both
        // which events occurred and when, for the player held in extra.
        AnalyticsListener.Events events = new AnalyticsListener.Events(flags, ((AnalyticsCollector) this.target).eventTimes);
        callback.onEvents((Player) this.extra, events);
    }

    public void onChanged(Object val) {
        List list = (List) val;
        BaseActivity activity = (BaseActivity) this.target;
        // A size mismatch between the stored results and the new list triggers ListTransaction
        // kind 3 on the activity's Realm; equal sizes skip the write even if the contents differ.
        // The list is then shown unless skipUpdates is set.
        if (((io.realm.RealmResults) this.extra).size() != list.size()) {
            activity.realm.executeTransaction(new ListTransaction(3, list));
        }
        if (!activity.skipUpdates) {
            activity.showItems(list);
        }
    }

    /**
     * Forwards the downstream format change with the event time stored in target and the
     * MediaLoadData from extra.
     */
    @Override
    public void invoke(Object listener) {
        ((AnalyticsCallback) listener).onDownstreamFormatChanged(((PlaybackEventTime) this.target).eventTime, (MediaLoadData) this.extra);
    }

    public void onUrlChecked(boolean valid) {
        String playlistId = (String) this.extra;
        AddPlaylistFragment fragment = (AddPlaylistFragment) this.target;
        // A failed check only shows the invalid-URL toast, with duration 0, Toast.LENGTH_SHORT.
        if (valid) {
            // The MAC address is sent in lower case.
            String macAddress = fragment.playlistStore.getMacAddress().toLowerCase();
            String playlistName = fragment.playlistName;
            String playlistUrl = fragment.playlistUrl;
            String playlistType = fragment.playlistType;
            String appType = fragment.playlistStore.getAppType();
            String version = MyApp.version;
            JSONObject object = new JSONObject();
            try {
                object.put("mac_address", macAddress);
                object.put("playlist_id", playlistId);
                object.put("playlist_name", playlistName);
                object.put("playlist_url", playlistUrl);
                object.put("playlist_type", playlistType);
                object.put("app_type", appType);
                object.put("version", version);
            } catch (Exception ignored) {}
            String payload = Codec.encodeJson(object);
            long currentTimeMillis = System.currentTimeMillis();
            // the signatures concatenate the device key with the time values as text
            String timeSignature = Codec.encode(AppConfig.deviceKey(fragment.getContext()) + currentTimeMillis + 2L * currentTimeMillis)
                    .replaceAll("[\\n\\r]", "");
            // The device values append "___" and "appType_version" to the device key, and the
            // timed form adds "__" and the time. Each result has CR and LF removed, so none
            // contains a line break.
            String deviceSignature = Codec.encode(AppConfig.deviceKey(fragment.getContext()) + "___" + (appType + "_" + version)).replaceAll("[\\n\\r]", "");
            String timedDeviceSignature = Codec.encode(AppConfig.deviceKey(fragment.getContext()) + "___" + (appType + "_" + version) + "__" + currentTimeMillis)
                    .replaceAll("[\\n\\r]", "");
            String keyTimeSignature = Codec.encode(AppConfig.deviceKey(fragment.getContext()) + currentTimeMillis)
                    .replaceAll("[\\n\\r]", "");
            String keySignature = Codec.encode(AppConfig.deviceKey(fragment.getContext())).replaceAll("[\\n\\r]", "");
            String keyHash = Codec.hash(AppConfig.deviceKey(fragment.getContext())).replaceAll("[\\n\\r]", "");
            // Every derived value reads AppConfig.deviceKey again, and all time-based values use
            // the one timestamp taken above, so they agree with each other.
            ApiClient.sendRequest(fragment, 1000, new DataRequestBody(payload), CategoryStore.registerUrl, timeSignature, deviceSignature, timedDeviceSignature, keyTimeSignature, keySignature, keyHash);
            return;
        }
        Toast.makeText(fragment.context, fragment.words.getInvalid_url(), 0).show();
    }
}
