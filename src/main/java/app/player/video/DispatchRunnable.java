/*
 * Packs many small deferred actions into one Runnable that holds a selector and a single untyped
 * target. run() switches on the selector, casts the target to the type that case expects and acts
 * on it, so pairing a kind with the wrong target ends in a ClassCastException. Kinds 2, 3, 4, 6
 * and 8 are one-second tick loops: each run reads or decrements a counter on the target, then
 * re-posts the target's own task through Handler.postAtTime or hides a panel. Other kinds release
 * video surfaces, reset a bandwidth estimator after a network-type change, send process-level
 * pause and stop events, release a DRM session reference or build an emoji typeface and report it
 * to a callback. Any kind outside 0–28 falls to the default, which treats the target as a
 * PendingCountdown.
 */
package app.player.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.media3.ui.PlayerView;

import com.google.android.material.textfield.TextInputLayout;

import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.pages.catchup.CatchUpPlayerActivity;
import obnefen.fourk.pages.movie.MovieMobilePlayerActivity;
import obnefen.fourk.pages.playlist.PlaylistActivity;
import obnefen.fourk.pages.series.SeriesMobilePlayerActivity;

import java.nio.MappedByteBuffer;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.hc.core5.http.nio.support.classic.AbstractClassicEntityProducer;

import app.livetv.channels.LiveChannelBaseFragment;
import app.livetv.channels.ChannelOverlayFragment;
import app.media.TypefaceSupport;
import app.util.functional.StringChecks;
import androidx.core.graphics.TypefaceCompatUtil;
import audio.AudioPlaybackState;
import bandwidth.BandwidthEstimator;
import bandwidth.NetworkTypeListener;
import bandwidth.RollingPercentile;
import base.BaseVodFragment;
import app.base.CategoryStore;
import callbacks.LoaderCallback;
import compat.ComponentActivityHost;
import content.ContextHelper;
import drag.DragHelper;
import drm.DrmSessionHandle;
import drm.ProvisionCallback;
import drm.SessionReference;
import emojidata.EmojiMetadata;
import fontprovider.FontFetcher;
import sorting.ChannelGroup;
import loading.PendingCountdown;
import mediautil.FlagHolder;
import mediautil.NetworkListenerEntry;
import metadata.MetadataParser;
import playback.AnalyticsDispatcher;
import playback.ListenerEventAction;
import playback.SurfaceSyncHelper;
import androidx.recyclerview.widget.RecyclerView;
import search.SearchController;
import search.SearchFieldController;
import app.data.AppSettings;
import support.SettlingTracker;
import support.SideSheetBehavior;
import tracing.TraceSupport;
import tracks.TrackUpdater;
import videosurface.SurfaceListener;
import videosurface.SurfaceOwner;

/**
 * Runnable that performs one of several small actions on a single target, selected by {@code kind}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case in run(). Values 0 to 28 each have a case. Any other value, negatives
     * included, reaches the default branch.
     */
    public final int kind;
    /**
     * Not type-checked until run(). It must be the type that the chosen case casts to.
     */
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns early when emojiCompat.callback is already null. Otherwise it builds the typeface and
     * metadata and reports either success or failure to that listener. Both paths end by calling
     * emojiCompat.cleanUp().
     */
    private final void loadEmojiTypeface() {
        app.emoji.FontRequestMetadataLoader emojiCompat = (app.emoji.FontRequestMetadataLoader) this.target;
        // The callback is checked under the lock before any work, so a loader whose callback is
        // already cleared never fetches fonts.
        synchronized (emojiCompat.lock) {
            if (emojiCompat.callback == null) {
                return;
            }
        }
        try {
            ChannelGroup result = new ChannelGroup(emojiCompat.retrieveFontInfo());
            int resultCode = result.resultCode;
            if (resultCode == 2) {
                Object lock;
                lock = emojiCompat.lock;
                synchronized (lock) {
                }
            }
            // Any nonzero result code, including 2, becomes an exception here, and the outer catch
            // turns it into onFailed.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            EmojiMetadata metadataRepo;
            try {
                int traceFlag = TraceSupport.apiLevel;
                // The two trace sections nest: buildTypeface outside, MetadataRepo.create inside.
                // Each finally ends the innermost open section, so begin and end stay paired even
                // when typeface creation, mapping or parsing throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontFetcher config = emojiCompat.fontProviderHelper;
                Context context = emojiCompat.context;
                ((Object) config).getClass();
                ChannelGroup[] configs = {result};
                Typeface typeface = TypefaceSupport.impl.createTypeface(context, configs, 0);
                // Memory-maps the font file at result.uri. Both the buffer and the typeface are
                // required, and if either is null the load fails with "Unable to open file."
                MappedByteBuffer buffer = (MappedByteBuffer) TypefaceCompatUtil.mmap(emojiCompat.context, null, result.uri);
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    // Parses the metadata from the mapped buffer and pairs it with the typeface
                    // built above.
                    metadataRepo = new EmojiMetadata(typeface, MetadataParser.read(buffer));
                } finally {
                    int repoFlag = TraceSupport.apiLevel;
                    Trace.endSection();
                }
            } finally {
                int traceFlag = TraceSupport.apiLevel;
                Trace.endSection();
            }
            // The callback is read again under the lock because it may have been cleared while the
            // font was built. If it is null the result is dropped, but cleanUp still runs.
            synchronized (emojiCompat.lock) {
                LoaderCallback listener = emojiCompat.callback;
                if (listener != null) {
                    listener.onLoaded(metadataRepo);
                }
            }
            emojiCompat.cleanUp();
        } catch (Throwable th) {
            synchronized (emojiCompat.lock) {
                LoaderCallback listener = emojiCompat.callback;
                if (listener != null) {
                    listener.onFailed(th);
                }
            }
            emojiCompat.cleanUp();
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Lowers pending by one per run with no lower bound, so extra runs drive it below
                // zero.
                PendingCounter counter = (PendingCounter) this.target;
                int pending = counter.pending;
                counter.pending = pending - 1;
                return;
            case 1:
                SurfaceOwner surfaceOwner = (SurfaceOwner) this.target;
                Surface surface = surfaceOwner.surface;
                // Each listener is told the surface is destroyed before the surface is released
                // below.
                if (surface != null) {
                    for (SurfaceListener surfaceListener : (CopyOnWriteArrayList<SurfaceListener>) surfaceOwner.listeners) {
                        surfaceListener.onVideoSurfaceDestroyed(surface);
                    }
                }
                SurfaceTexture surfaceTexture = surfaceOwner.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // With both fields cleared, a second run finds nulls and neither notifies nor
                // releases anything.
                surfaceOwner.surfaceTexture = null;
                surfaceOwner.surface = null;
                return;
            case 2:
                CatchUpPlayerActivity catchUpPlayerActivity = (CatchUpPlayerActivity) this.target;
                // One tick of a countdown. Starting from 3, runs see 3, 2 and 1, decrement and
                // re-post countdownTask each time. The fourth run, about three seconds after the
                // first, sees 0 and sets overlayView to 8 (View.GONE) without re-posting.
                int catchUpCountdown = catchUpPlayerActivity.hideCountdown;
                if (catchUpCountdown < 1) {
                    catchUpPlayerActivity.overlayView.setVisibility(8);
                    return;
                }
                catchUpPlayerActivity.hideCountdown = catchUpCountdown - 1;
                // postAtTime uses the uptime clock, so the one-second tick does not advance while
                // the device is in deep sleep.
                catchUpPlayerActivity.countdownHandler.postAtTime(catchUpPlayerActivity.countdownTask, SystemClock.uptimeMillis() + 1000);
                return;
            case 3:
                LiveChannelBaseFragment liveChannelBaseFragment = (LiveChannelBaseFragment) this.target;
                // infoPanel is hidden only on the tick where refreshDelay is exactly 0 while the
                // panel is visible (0 is View.VISIBLE). The counter still decrements and the task
                // re-posts every second, so later ticks see negative values and hide nothing.
                if (liveChannelBaseFragment.refreshDelay == 0 && liveChannelBaseFragment.infoPanel.getVisibility() == 0) {
                    liveChannelBaseFragment.infoPanel.setVisibility(8);
                    liveChannelBaseFragment.layoutMode = 2;
                    liveChannelBaseFragment.setControlsVisible(false);
                }
                liveChannelBaseFragment.refreshDelay--;
                liveChannelBaseFragment.handler.postAtTime(liveChannelBaseFragment.scheduledTask, SystemClock.uptimeMillis() + 1000);
                return;
            case 4:
                ChannelOverlayFragment channelOverlayFragment = (ChannelOverlayFragment) this.target;
                // Any queued programTask is removed first, so the re-post at the end leaves a
                // single copy queued.
                Handler handler = channelOverlayFragment.handler;
                handler.removeCallbacks(channelOverlayFragment.programTask);
                // On the tick where programState is 0, the number in searchIndex is matched to a
                // channel. The loop checks every channel, so with duplicate numbers the last match
                // wins. A getNum() that is not an integer makes parseInt throw
                // NumberFormatException.
                if (channelOverlayFragment.programState == 0) {
                    channelOverlayFragment.lastChannel = null;
                    for (int i = 0; i < channelOverlayFragment.channels.size(); i++) {
                        if (Integer.parseInt(((EPGChannel) channelOverlayFragment.channels.get(i)).getNum()) == channelOverlayFragment.searchIndex) {
                            channelOverlayFragment.lastChannel = (EPGChannel) channelOverlayFragment.channels.get(i);
                            channelOverlayFragment.channelIndex = i;
                        }
                    }
                    // No channel carries that number. The typed search is cleared, the label is
                    // hidden and a short toast reports that no channel was found.
                    if (channelOverlayFragment.lastChannel == null) {
                        channelOverlayFragment.searchText = "";
                        channelOverlayFragment.searchResultLabel.setText("");
                        channelOverlayFragment.searchResultLabel.setVisibility(8);
                        Toast.makeText(channelOverlayFragment.getContext(), channelOverlayFragment.labels.getNo_channels(), 0).show();
                    } else {
                        channelOverlayFragment.searchText = "";
                        channelOverlayFragment.searchResultLabel.setText("");
                        channelOverlayFragment.searchResultLabel.setVisibility(8);
                        // Only in the category whose id is "all_id" is the matched channel's own
                        // category checked for a lock. A locked one goes through
                        // requestChannelUnlock, and every other case plays the channel directly.
                        if (((CategoryModel) channelOverlayFragment.categories.get(channelOverlayFragment.categoryIndex)).getId().equalsIgnoreCase("all_id") && CategoryStore.isCategoryLocked(((BaseVodFragment) channelOverlayFragment).settings, channelOverlayFragment.lastChannel.getCategory_id(), channelOverlayFragment.lastChannel.getCategory_name())) {
                            channelOverlayFragment.requestChannelUnlock(channelOverlayFragment.lastChannel, channelOverlayFragment.channelIndex, 2);
                        } else {
                            channelOverlayFragment.playChannel(channelOverlayFragment.lastChannel);
                            // TV devices move the grid's selection, and other devices only scroll
                            // to the channel.
                            if (AppSettings.isTv(channelOverlayFragment.getContext())) {
                                channelOverlayFragment.channelGrid.setSelectedPosition(channelOverlayFragment.channelIndex);
                            } else {
                                channelOverlayFragment.channelGrid.scrollToPosition(channelOverlayFragment.channelIndex);
                            }
                            // Any queued EPG load is dropped before loadAtvEpg starts one for
                            // streamId.
                            handler.removeCallbacks(channelOverlayFragment.epgLoadTask);
                            channelOverlayFragment.loadAtvEpg(channelOverlayFragment.streamId);
                            channelOverlayFragment.updateChannelInfo(channelOverlayFragment.channelIndex);
                            // In fullscreen a hidden info panel is shown again, then the auto-hide
                            // timer is restarted from scratch.
                            if (channelOverlayFragment.infoPanel.getVisibility() == 8 && channelOverlayFragment.fullscreen) {
                                channelOverlayFragment.infoPanel.setVisibility(0);
                            }
                            handler.removeCallbacks(channelOverlayFragment.scheduledTask);
                            channelOverlayFragment.scheduleAutoHide();
                        }
                    }
                }
                // programState decrements on every tick, so the channel lookup above runs only on
                // the tick that sees exactly 0.
                channelOverlayFragment.programState--;
                handler.postAtTime(channelOverlayFragment.programTask, SystemClock.uptimeMillis() + 1000);
                return;
            case 5:
                View view = (View) this.target;
                ((InputMethodManager) ContextHelper.getSystemService(view.getContext(), InputMethodManager.class)).showSoftInput(view, 1);
                return;
            case 6:
                MovieMobilePlayerActivity movieMobilePlayerActivity = (MovieMobilePlayerActivity) this.target;
                // Same countdown as kind 2, for the movie player's overlay.
                int movieCountdown = movieMobilePlayerActivity.hideCountdown;
                if (movieCountdown < 1) {
                    movieMobilePlayerActivity.overlayView.setVisibility(View.GONE);
                    return;
                }
                movieMobilePlayerActivity.hideCountdown = movieCountdown - 1;
                movieMobilePlayerActivity.countdownHandler.postAtTime(movieMobilePlayerActivity.countdownTask, SystemClock.uptimeMillis() + 1000);
                return;
            case 7:
                PlaylistActivity playlistActivity = (PlaylistActivity) this.target;
                // The holder is null when the row at selectedPosition is not laid out. In that
                // case focus is left unchanged.
                RecyclerView.ViewHolder channelHolder = playlistActivity.playlistView.findViewHolderForPosition(playlistActivity.selectedPosition);
                if (channelHolder != null) {
                    channelHolder.itemView.requestFocus();
                    return;
                }
                return;
            case 8:
                SeriesMobilePlayerActivity seriesMobilePlayerActivity = (SeriesMobilePlayerActivity) this.target;
                // Same countdown as kind 2, for the series player's overlay.
                int seriesCountdown = seriesMobilePlayerActivity.hideCountdown;
                if (seriesCountdown < 1) {
                    seriesMobilePlayerActivity.overlayView.setVisibility(View.GONE);
                    return;
                }
                seriesMobilePlayerActivity.hideCountdown = seriesCountdown - 1;
                seriesMobilePlayerActivity.countdownHandler.postAtTime(seriesMobilePlayerActivity.countdownTask, SystemClock.uptimeMillis() + 1000);
                return;
            case 9:
                SettlingTracker settlingTracker = (SettlingTracker) this.target;
                // Cleared first, marking that this settle step is no longer pending.
                settlingTracker.settlingPosted = false;
                SideSheetBehavior sheet = (SideSheetBehavior) settlingTracker.behavior;
                DragHelper transition = sheet.dragHelper;
                // While the drag helper reports that settling continues, settleTo is called again
                // for the same target. Once settling stops, a sheet still in state 2 is moved to
                // targetState, and any other state is left as is.
                if (transition != null && transition.continueSettling()) {
                    settlingTracker.settleTo(settlingTracker.targetState);
                    return;
                } else {
                    if (sheet.state == 2) {
                        sheet.setStateInternal(settlingTracker.targetState);
                        return;
                    }
                    return;
                }
            case 10:
                ((SearchFieldController) this.target).setActive(true);
                return;
            case 11:
                SearchController searchController = (SearchController) this.target;
                // Copies the popup's current visibility into both setActive and popupShowing so
                // the two agree after this run.
                boolean popupShowing = searchController.autoCompleteView.isPopupShowing();
                searchController.setActive(popupShowing);
                searchController.popupShowing = popupShowing;
                return;
            case 12:
                ((TextInputLayout) this.target).getEditText().requestLayout();
                return;
            case 13:
                ((ComponentActivityHost) this.target).invalidateOptionsMenu();
                return;
            case 14:
                ReportFullyDrawnExecutor runnableHolder = (ReportFullyDrawnExecutor) this.target;
                // The stored runnable runs once and is then cleared, so a later run does nothing.
                // If it throws, currentRunnable stays set.
                Runnable runnable = runnableHolder.currentRunnable;
                if (runnable != null) {
                    runnable.run();
                    runnableHolder.currentRunnable = null;
                    return;
                }
                return;
            case 15:
                ((FullyDrawnReporter) this.target).reportIfDone();
                return;
            case 16:
                loadEmojiTypeface();
                return;
            case 17:
                ProcessLifecycleState processOwner = (ProcessLifecycleState) this.target;
                StringChecks.checkNotNull(processOwner, "this$0");
                // A resumed count of zero sends ON_PAUSE and sets pauseSent. ON_STOP follows only
                // when the started count is also zero and pauseSent is set, whether it was set in
                // this run or an earlier one.
                int resumed = processOwner.resumedCounter;
                androidx.lifecycle.LifecycleRegistry registry = processOwner.registry;
                if (resumed == 0) {
                    processOwner.pauseSent = true;
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (processOwner.startedCounter == 0 && processOwner.pauseSent) {
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    processOwner.stopSent = true;
                    return;
                }
                return;
            case 18:
                ((TimePickerUpdate) this.target).update();
                return;
            case 19:
                NetworkListenerEntry entry = (NetworkListenerEntry) this.target;
                // If listenerRef.get() returns null, the network-type change is ignored.
                NetworkTypeListener provider = (NetworkTypeListener) entry.listenerRef.get();
                if (provider != null) {
                    int networkType = entry.observer.getNetworkType();
                    BandwidthEstimator monitor = provider.meter;
                    synchronized (monitor) {
                        int current = monitor.networkType;
                        // Nothing changes when the estimator already has a nonzero type and does
                        // not reset on change, or when the type is unchanged and a country is
                        // known. Example: current 0, new 0 and countryCode null passes both tests
                        // and proceeds.
                        if ((current != 0 && !monitor.resetOnNetworkChange) || (current == networkType && monitor.countryCode != null)) {
                        } else {
                            monitor.networkType = networkType;
                            // Types 1, 0 and 8 only record the new type. Any other type recomputes
                            // the estimate and restarts sampling.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                // The country is resolved once and then kept. It is the
                                // upper-cased network country ISO from TelephonyManager, or the
                                // default locale's country when there is no context, no telephony
                                // service or an empty ISO.
                                if (monitor.countryCode == null) {
                                    Context context = monitor.context;
                                    String country = null;
                                    int flag = FlagHolder.value;
                                    if (context != null) {
                                        TelephonyManager systemService = (TelephonyManager) context.getSystemService("phone");
                                        if (systemService != null) {
                                            String networkCountryIso = systemService.getNetworkCountryIso();
                                            if (!TextUtils.isEmpty(networkCountryIso)) {
                                                country = com.google.common.base.Ascii.toUpperCase(networkCountryIso);
                                            }
                                        }
                                        if (country == null) {
                                            country = com.google.common.base.Ascii.toUpperCase(Locale.getDefault().getCountry());
                                        }
                                    } else {
                                        country = com.google.common.base.Ascii.toUpperCase(Locale.getDefault().getCountry());
                                    }
                                    monitor.countryCode = country;
                                }
                                // The new type's initial bitrate becomes the estimate. The bytes
                                // gathered since sampleStartMs are reported with it, with elapsed
                                // time sent as 0 when streamCount is 0, and then the sample window
                                // restarts at now.
                                monitor.bitrateEstimate = monitor.initialBitrateFor(networkType);
                                monitor.clock.getClass();
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                monitor.notifyBandwidthSample(monitor.streamCount > 0 ? (int) (elapsedRealtime - monitor.sampleStartMs) : 0, monitor.sampleBytes, monitor.bitrateEstimate);
                                monitor.sampleStartMs = elapsedRealtime;
                                monitor.sampleBytes = 0L;
                                // Totals and percentile samples are cleared so later estimates
                                // rest only on samples from the new network. sortOrder -1 and
                                // index 0 put the percentile back in its empty state.
                                monitor.totalBytes = 0L;
                                monitor.totalElapsedMs = 0L;
                                RollingPercentile percentile = monitor.percentile;
                                percentile.samples.clear();
                                percentile.sortOrder = -1;
                                percentile.nextSampleIndex = 0;
                                percentile.totalWeight = 0;
                            }
                        }
                    }
                    return;
                }
                return;
            case 20:
                AnalyticsDispatcher analytics = (AnalyticsDispatcher) this.target;
                // The event goes out through the listener set before that set is released.
                analytics.sendEvent(analytics.currentEventTime(), 1028, new ListenerEventAction(29));
                analytics.listeners.release();
                return;
            case 21:
                AudioPlaybackState audioState = (AudioPlaybackState) this.target;
                // Once accumulatedMs reaches 300000 ms (five minutes), output is refreshed and the
                // counter zeroed. Below that the run does nothing.
                if (audioState.accumulatedMs >= 300000) {
                    audioState.output.refresh();
                    audioState.accumulatedMs = 0L;
                    return;
                }
                return;
            case 22:
                ((TrackUpdater) this.target).update(false);
                return;
            case 23:
                ((PendingUpdate) this.target).update();
                return;
            case 24:
                ((PlayerView) this.target).invalidate();
                return;
            case 25:
                // AbstractClassicEntityProducer's worker (a private lambda) runs inside the library itself.
                throw new UnsupportedOperationException(AbstractClassicEntityProducer.class.getName() + " worker");
            case 26:
                SessionReference reference = (SessionReference) this.target;
                // The released flag means this path releases the session with the event dispatcher
                // and removes the reference from its manager's list at most once.
                if (!reference.released) {
                    DrmSessionHandle session = reference.session;
                    if (session != null) {
                        session.release(reference.eventDispatcher);
                    }
                    reference.manager.references.remove(reference);
                    reference.released = true;
                    return;
                }
                return;
            case 27:
                ((ProvisionCallback) this.target).onComplete(null);
                return;
            case 28:
                ((SurfaceSyncHelper) this.target).markSyncReady();
                return;
            default:
                // Unless cancelled, remaining drops by one under the lock. Reaching exactly 0
                // calls complete() while the lock is held, and going below 0 stores an
                // IllegalStateException in error. Example: 1 becomes 0 and completes, and a
                // further run makes -1 and records the error. The nested synchronized takes the
                // same lock again, which Java allows without blocking.
                PendingCountdown pendingCountdown = (PendingCountdown) this.target;
                Object lock;
                lock = pendingCountdown.lock;
                synchronized (lock) {
                    if (!pendingCountdown.cancelled) {
                        long remaining = pendingCountdown.remaining - 1;
                        pendingCountdown.remaining = remaining;
                        if (remaining <= 0) {
                            if (remaining < 0) {
                                IllegalStateException exception = new IllegalStateException();
                                synchronized (pendingCountdown.lock) {
                                    pendingCountdown.error = exception;
                                }
                            } else {
                                pendingCountdown.complete();
                            }
                        }
                    }
                }
                break;
        }
    }
}
