/*
 * Acts as one adapter object for many unrelated callback interfaces. Each constructor stores a
 * kind code and a target. Whichever interface method the caller invokes casts target to the type
 * that method expects and forwards the call to it. Only invoke and onItemAdded branch on kind;
 * every other method assumes target already has the right type, so a mismatched target fails with
 * ClassCastException when that method is called. The handler decorator and the TLS initializer and
 * verifier throw UnsupportedOperationException whenever they are called.
 */
package app.dialogs;

import android.content.ClipData;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.media3.common.C;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.exoplayer.DecoderCounters;

import app.analytics.AnalyticsCallback;
import app.analytics.PlaybackEventTime;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import app.base.PlayerHost;
import app.codec.CodecInfo;
import app.codec.CodecSupport;
import app.codec.FormatScorer;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import app.list.AdapterRefresher;
import app.config.AppConfig;
import compat.ContentBuilder;
import app.content.LegacyContentBuilder;
import compat.ContentInfoWrapper;
import app.content.ViewContent;
import app.cues.CueSerializer;
import app.data.ChannelRepository;
import app.extractor.CaptionReader;
import app.extractor.CaptionSink;
import app.extractor.StreamInfo;
import androidx.recyclerview.widget.RecyclerView;
import app.livetv.CategoryRowAdapter;
import app.livetv.LiveTvFragment;
import app.media.VariantHolder;
import app.seek.PositionMapper;
import app.series.player.SeriesPlayerHideTask;
import app.subtitle.CueListener;
import app.text.CueExtractor;
import app.text.CueSample;
import app.text.TimedCues;
import app.ts.CaptionSeiReader;
import app.util.FlagHolder;
import app.util.ItemConsumer;
import app.util.IterationEvent;
import app.util.ListenerEvent;
import app.util.VarintBuffer;

import obnefen.fourk.models.SeriesModel;
import obnefen.fourk.models.SubTitleUserModel;
import obnefen.fourk.pages.MainActivity;
import obnefen.fourk.pages.series.SeriesPlayerActivity;

import java.io.IOException;
import java.util.ArrayList;

import javax.net.ssl.SSLEngine;

import org.apache.hc.core5.function.Decorator;
import org.apache.hc.core5.http.ClassicHttpRequest;
import org.apache.hc.core5.http.EntityDetails;
import org.apache.hc.core5.http.HttpException;
import org.apache.hc.core5.http.HttpRequest;
import org.apache.hc.core5.http.impl.bootstrap.AsyncServerBootstrap;
import org.apache.hc.core5.http.io.HttpFilterChain;
import org.apache.hc.core5.http.io.support.HttpServerFilterChainElement;
import org.apache.hc.core5.http.nio.AsyncDataConsumer;
import org.apache.hc.core5.http.nio.AsyncFilterChain;
import org.apache.hc.core5.http.nio.AsyncServerExchangeHandler;
import org.apache.hc.core5.http.nio.ssl.TlsSupport;
import org.apache.hc.core5.http.nio.support.AsyncServerFilterChainElement;
import org.apache.hc.core5.http.protocol.HttpContext;
import org.apache.hc.core5.http2.impl.nio.bootstrap.H2ServerBootstrap;
import org.apache.hc.core5.http2.ssl.ConscryptSupport;
import org.apache.hc.core5.net.NamedEndpoint;
import org.apache.hc.core5.reactor.ssl.SSLSessionInitializer;
import org.apache.hc.core5.reactor.ssl.SSLSessionVerifier;
import org.apache.hc.core5.reactor.ssl.TlsDetails;
import org.json.JSONObject;

public final class ForwardingCallback implements
        androidx.fragment.app.FragmentResultListener,
        CaptionSink,
        ChoiceListener,
        ListenerEvent,
        IterationEvent,
        ByteArrayDataSource.UriResolver,
        PositionMapper,
        ItemConsumer,
        Decorator,
        HttpFilterChain,
        SSLSessionInitializer,
        AsyncFilterChain,
        SSLSessionVerifier,
        FormatScorer,
        io.realm.Realm.Transaction {

    /**
     * Selects the branch in invoke (16 to 19) and in onItemAdded (8 or any other value), and picks
     * the exception message in decorate (22 or any other value); all other methods ignore it.
     */
    public final int kind;
    /**
     * Receiver of every forwarded call. Its runtime type must match what the invoked method casts
     * it to, for example a LiveTvFragment for onFragmentResult, a Format for matchesFormat or a
     * byte array for resolve.
     */
    public final Object target;

    public ForwardingCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind 16, so invoke reports a load error carrying this MediaLoadData; the event time,
     * load info, error and cancel flag are not stored.
     */
    public ForwardingCallback(PlaybackEventTime eventTime, LoadEventInfo loadInfo, MediaLoadData loadData, IOException error, boolean wasCanceled) {
        this.kind = 16;
        this.target = loadData;
    }

    /**
     * Same result as the two-argument constructor with the arguments in a different order;
     * eventTime is not kept.
     */
    public ForwardingCallback(PlaybackEventTime eventTime, Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind 20, which invoke treats as its default case and so does nothing with; value and
     * eventTime are not kept.
     */
    public ForwardingCallback(PlaybackEventTime eventTime, Object target, long value) {
        this.kind = 20;
        this.target = target;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        LiveTvFragment fragment = (LiveTvFragment) this.target;
        // A bundle without "refresh" is ignored. getInt returns 0 for a missing "type", so a
        // result with refresh true but no type also changes nothing.
        if (bundle.containsKey("refresh")) {
            boolean refresh = bundle.getBoolean("refresh");
            int type = bundle.getInt("type");
            if (refresh && type != 0) {
                // Reloads the categories into the fragment's field and gives the same list to the
                // adapter before refreshing, so both hold one list; with no adapter yet, only the
                // field is updated.
                ArrayList list = fragment.categories = fragment.getAvailableCategories();
                CategoryRowAdapter adapter = fragment.categoryAdapter;
                if (adapter != null) {
                    adapter.items = list;
                    ((AdapterRefresher) adapter).refreshAll();
                }
            }
        }
    }

    @Override
    public void onSelected(int position) {
        SeriesPlayerActivity activity = (SeriesPlayerActivity) this.target;
        activity.aspectIndex = position;
        // The label is looked up before the switch, so a position outside the names list throws
        // before any view is changed.
        String label = (String) AppConfig.aspectRatioNames().get(position);
        int resizeMode = 3;
        float ratio = 0.0F;
        // option 0 keeps resize mode 3 without a fixed ratio, options 2 to 5 force a ratio, the rest use mode 0
        switch (position) {
            case 0:
                break;
            case 2:
                // Ratios are width over height: 16/9 here, then 16/10 at position 3, 4/3 at 4 and
                // 3/2 at 5. Position 1 and every position above 5 fall to the default branch with
                // ratio 0.
                ratio = 1.7777778F;
                resizeMode = 2;
                break;
            case 3:
                ratio = 1.6F;
                resizeMode = 2;
                break;
            case 4:
                ratio = 1.3333334F;
                resizeMode = 2;
                break;
            case 5:
                ratio = 1.5F;
                resizeMode = 2;
                break;
            default:
                resizeMode = 0;
                break;
        }

        // Position 0 and the default cases pass a ratio of 0 and differ only in resize mode, 3
        // versus 0.
        activity.aspectRatioFrame.setAspectRatio(ratio);
        activity.playerView.setResizeMode(resizeMode);
        activity.aspectLabel.setText(label);
        activity.aspectLabel.setVisibility(View.VISIBLE);
        // Removes the queued hide task from the handler before replacing it, so only the task
        // created here is left from this call; the new task is then run once directly with a
        // countdown of 2.
        activity.hideHandler.removeCallbacks(activity.hideTask);
        activity.overlayCountdown = 2;
        activity.hideTask = new SeriesPlayerHideTask(activity, 1);
        activity.hideTask.run();
    }

    @Override
    public void invoke(Object event) {
        // Kind 16 comes from the load-error constructor; 17 to 19 must be set through a general
        // constructor with a DecoderCounters, PlaybackException or VideoSize target. Any other
        // kind, including 20, returns without calling the listener.
        int kind = this.kind;
        AnalyticsCallback listener = (AnalyticsCallback) event;
        switch (kind) {
            case 16:
                listener.onLoadError((MediaLoadData) this.target);
                return;
            case 17:
                listener.onVideoDisabled((DecoderCounters) this.target);
                return;
            case 18:
                listener.onPlayerError((PlaybackException) this.target);
                return;
            case 19: {
                VideoSize size = (VideoSize) this.target;
                listener.onVideoSizeChanged(size);
                int width = size.width;
                return;
            }
            default:
                return;
        }
    }

    /**
     * Returns 1 when the codec can take the format and 0 otherwise. The codec's MIME type must
     * equal the format's sample MIME type or CodecSupport's alternative type for it; a null
     * sampleMimeType fails the first equals without throwing, leaving only the alternative to
     * match.
     */
    public int matchesFormat(Object value) {
        CodecInfo codec = (CodecInfo) value;
        Format format = (Format) this.target;
        String sampleMimeType = format.sampleMimeType;
        String mimeType = codec.mimeType;
        boolean mimeMatches;
        if (!mimeType.equals(sampleMimeType) && !mimeType.equals(CodecSupport.getAlternativeMimeType(format))) {
            mimeMatches = false;
        } else {
            mimeMatches = true;
        }

        // The support and compatibility checks run only after a MIME match, since && stops at the
        // first false operand.
        if (mimeMatches && codec.isSupported(format, false) && codec.isCompatible(format)) {
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * Wraps the raw flag set in Player.Events and reports it as coming from the target player.
     */
    @Override
    public void notifyEvents(Object listener, FlagSet flags) {
        ((Player.Listener) listener).onEvents((SimpleBasePlayer) this.target, new Player.Events(flags));
    }

    /**
     * Parses the JSON into a SubTitleUserModel with a fresh Gson, then writes it back as JSON with
     * the repository's own Gson under "subtitle_login"; a null object stores nothing. apply
     * updates the in-memory preferences at once and writes to disk in the background, so no write
     * error reaches this method.
     */
    public void commit(JSONObject object) {
        int state = MainActivity.DEFAULT_STATE;
        MainActivity activity = (MainActivity) this.target;
        if (object != null) {
            SubTitleUserModel model = new com.google.gson.Gson()
                    .fromJson(object.toString(), SubTitleUserModel.class);
            ChannelRepository repository = activity.repository;
            SharedPreferences.Editor editor = ((SharedPreferences) repository.preferences).edit();
            editor.putString("subtitle_login", repository.gson.toJson(model));
            editor.apply();
        }
    }

    @Override  // org.apache.hc.core5.function.Decorator
    public Object decorate(Object handler) {
        switch (this.kind) {
            case 22:
                // The wrapping is a private lambda of AsyncServerBootstrap; the library runs it itself.
                throw new UnsupportedOperationException("AsyncServerBootstrap handler decorator");
            default:
                // The wrapping is a private lambda of H2ServerBootstrap; the library runs it itself.
                throw new UnsupportedOperationException("H2ServerBootstrap handler decorator");
        }
    }

    /**
     * Passes the request straight to the target filter element, which decides whether to respond
     * or continue the chain.
     */
    @Override  // org.apache.hc.core5.http.io.HttpFilterChain
    public void proceed(ClassicHttpRequest request, HttpFilterChain.ResponseTrigger trigger, HttpContext context) throws HttpException, IOException {
        ((HttpServerFilterChainElement) this.target).handle(request, trigger, context);
    }

    @Override  // org.apache.hc.core5.reactor.ssl.SSLSessionInitializer
    public void initialize(NamedEndpoint endpoint, SSLEngine engine) {
        // The TLS set-up is a private lambda of the library's TLS support; the library runs it itself.
        throw new UnsupportedOperationException("TLS session initializer");
    }

    /**
     * Turns content committed by an input method into a content-info object and offers it to the
     * target edit text.
     */
    public boolean onCommitContent(VariantHolder holder, int flags, Bundle options) {
        int sdk = Build.VERSION.SDK_INT;
        // Bit 1 of flags asks for read permission on the content URI; that request is made only
        // from API 25 on, and if it throws, the insert ends with false.
        if (sdk >= 25 && (flags & 1) != 0) {
            try {
                ((InputContentInfoCompat) holder.target).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((InputContentInfoCompat) holder.target).unwrap();
            // The caller's bundle is copied, never modified, before the unwrapped content info is
            // added under the extras key.
            if (options == null) {
                options = new Bundle();
            } else {
                options = new Bundle(options);
            }
            options.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentInfoCompat content = (InputContentInfoCompat) holder.target;
        ClipData data = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
        ContentBuilder builder;
        // API 31 and above use the VariantHolder builder, older versions the legacy builder; both
        // get the same clip and source 2, then the same link URI and extras.
        if (sdk >= 31) {
            builder = new VariantHolder(data, 2);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = data;
            legacyBuilder.source = 2;
        }
        builder.setLinkUri(content.getLinkUri());
        builder.setExtras(options);
        ContentInfoWrapper received = builder.buildCompat();
        // Returns true only when performReceiveContent returns null.
        return ViewContent.performReceiveContent((AppCompatEditText) this.target, received) == null;
    }

    @Override  // org.apache.hc.core5.http.nio.AsyncFilterChain
    public AsyncDataConsumer proceed(HttpRequest request, EntityDetails details, HttpContext context, AsyncFilterChain.ResponseTrigger trigger) throws HttpException, IOException {
        // Asynchronous counterpart of the classic proceed: hands every argument to the target
        // element and returns its data consumer unchanged.
        return ((AsyncServerFilterChainElement) this.target).handle(request, details, context, trigger);
    }

    @Override
    public long clampPosition(long positionUs) {
        // Converts microseconds to a sample index. For example 2,000,000 µs at 44,100 Hz gives
        // 88,200, which FlagHolder.constrain then receives with the bounds 0 and totalSamples - 1.
        // Multiplying before dividing keeps sub-second precision, but the product positionUs *
        // sampleRate must fit in a long.
        StreamInfo info = (StreamInfo) this.target;
        return FlagHolder.constrain(positionUs * info.sampleRate / 1000000L, 0L, info.totalSamples - 1L);
    }

    @Override
    public void onItemAdded(Object event) {
        int kind = this.kind;
        // Kind 8 serializes the cues together with their duration and stores the sample at the
        // cues' start time; any other kind passes the cues straight to a CueListener target.
        TimedCues cues = (TimedCues) event;
        switch (kind) {
            case 8: {
                CueExtractor extractor = (CueExtractor) this.target;
                CueSample sample = new CueSample(cues.startTimeUs, CueSerializer.encode(cues.cues, cues.durationUs));
                // The sample is queued before the seek check, so samples that end before the seek
                // time are still kept pending even though they are not written.
                extractor.pendingSamples.add(sample);
                long seekTimeUs = extractor.seekTimeUs;
                // an unset seek time writes every sample
                if (seekTimeUs == C.TIME_UNSET || cues.endTimeUs >= seekTimeUs) {
                    extractor.writeSample(sample);
                }
                return;
            }
            default:
                ((CueListener) this.target).onCues(cues);
                return;
        }
    }

    @Override  // io.realm.Realm.Transaction
    public void execute(io.realm.Realm realm) {
        // Replaces every stored SeriesModel row with the target list: all existing rows are
        // deleted first, then the list is inserted. When Realm runs this as a transaction, both
        // steps commit together, so other readers see either the old rows or the new ones.
        realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
        realm.insert((ArrayList) this.target);
    }

    @Override
    public void onTimeUpdate(long positionUs, VarintBuffer buffer) {
        // Passes the position and buffer to CaptionReader.consume along with the outputs list held
        // by the target CaptionSeiReader.
        CaptionReader.consume(positionUs, buffer, ((CaptionSeiReader) this.target).outputs);
    }

    @Override  // org.apache.hc.core5.reactor.ssl.SSLSessionVerifier
    public TlsDetails verify(NamedEndpoint endpoint, SSLEngine engine) {
        // The verification is a private lambda of the library's Conscrypt support; the library runs it itself.
        throw new UnsupportedOperationException("TLS session verifier");
    }

    @Override
    public byte[] resolve(Uri uri) {
        return (byte[]) this.target; // ByteArrayDataSource(byte[]): every URI resolves to the same data
    }
}
