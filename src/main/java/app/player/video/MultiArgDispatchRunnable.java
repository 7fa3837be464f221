/*
 * Holds a selector and three untyped arguments and, when run, casts them to what that case needs
 * and makes one deferred call. Kinds 0, 1, 4 and 7 forward video or audio input-format changes, a
 * video processing error or a DRM error to a listener. Kind 2 starts an emoji font load on a
 * supplied executor, kind 3 completes a settable result from a finished future, and kind 5 adds a
 * SurfaceView's root surface control to a sync group. Argument roles differ per case, so callers
 * must pass them in the order that case reads them. Kind 6 always throws
 * UnsupportedOperationException, and any kind other than 0 to 7 runs the idle-connection eviction
 * loop.
 */
package app.player.video;

import android.view.AttachedSurfaceControl;
import android.view.SurfaceView;
import android.window.SurfaceSyncGroup;

import androidx.media3.common.Format;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.hc.client5.http.impl.IdleConnectionEvictor;
import org.apache.hc.core5.concurrent.FutureCallback;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.nio.support.classic.AbstractClassicEntityConsumer;
import org.apache.hc.core5.pool.ConnPoolControl;
import org.apache.hc.core5.util.TimeValue;

import app.dialogs.ForwardingCallback;
import app.emoji.EmojiInitializer;
import audio.AudioEventListener;
import callbacks.LoaderCallback;
import drm.DrmEventDispatcher;
import drm.DrmEventListener;
import futures.ResultFuture;
import futures.SettableResult;
import listeners.ChoiceListener;
import mediautil.Checks;
import mediautil.FlagHolder;
import com.google.common.util.concurrent.ListenableFuture;
import playback.SurfaceControlCalls;
import playback.SurfaceSyncHelper;
import video.SortOrderDialog;
import support.EmojiConfigFactory;
import surfacecompat.TransactionFactory;
import tracks.SyncCompleteTask;
import waiting.FutureResults;

/**
 * Runnable that performs one of several actions on up to three arguments, selected by {@code kind}.
 */
public final class MultiArgDispatchRunnable implements Runnable {
    /**
     * Kinds 0 to 7 have their own case. Any other value runs the eviction loop in the default
     * branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * kind is the last constructor parameter, although it is the first field.
     */
    public MultiArgDispatchRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                VideoSinkState sinkState = (VideoSinkState) this.first;
                sinkState.getClass();
                Format format = sinkState.inputFormat;
                // inputFormat must be set. A null format is rejected before the error is wrapped
                // with it and handed to the listener in second.
                Checks.checkNotNull(format);
                VideoFrameProcessingException error = (VideoFrameProcessingException) this.third;
                SortOrderDialog result = new SortOrderDialog(error, format);
                ((VideoSinkListener) this.second).onError(result);
                return;
            }
            case 1: {
                ChoiceListener holder = (ChoiceListener) this.first;
                ((Object) holder).getClass();
                int flag = FlagHolder.value;
                ((VideoEventListener) holder.listener).onVideoInputFormatChanged((Format) this.second, (DecoderReuseEvaluation) this.third);
                return;
            }
            case 2: {
                EmojiInitializer initializer = (EmojiInitializer) this.first;
                LoaderCallback callback = (LoaderCallback) this.second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                initializer.getClass();
                // Any failure, including a device with no font provider, goes to callback.onFailed
                // and shuts the executor down. On success the executor is stored on the loader
                // under its lock and wrapped together with the callback, and it keeps running.
                try {
                    app.emoji.FontRequestConfig factory = EmojiConfigFactory.create(initializer.context);
                    if (factory == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    app.emoji.FontRequestMetadataLoader emojiCompat = (app.emoji.FontRequestMetadataLoader) (app.emoji.MetadataRepoLoader) factory.metadataLoader;
                    synchronized (emojiCompat.lock) {
                        emojiCompat.executor = executor;
                    }
                    ((app.emoji.MetadataRepoLoader) factory.metadataLoader).load(new app.emoji.ExecutorLoaderCallback(callback, executor));
                    return;
                } catch (Throwable error) {
                    callback.onFailed(error);
                    executor.shutdown();
                    return;
                }
            }
            case 3: {
                ResultFuture future = (ResultFuture) this.first;
                SettableResult completer = (SettableResult) this.second;
                ForwardingCallback callback = (ForwardingCallback) this.third;
                Object result;
                try {
                    // The future in first must already be done. Cancellation becomes
                    // cancel(false), an ExecutionException passes on its cause (or itself when the
                    // cause is null), and any other RuntimeException or Error is set directly.
                    result = FutureResults.getDone(future);
                } catch (CancellationException unused) {
                    completer.cancel(false);
                    return;
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        cause = e;
                    }
                    completer.setException(cause);
                    return;
                } catch (RuntimeException | Error e) {
                    completer.setException(e);
                    return;
                }
                try {
                    // Only after a successful result is the completer chained to the future held
                    // in callback.target. Failure to chain is also reported through setException.
                    completer.setFuture((ListenableFuture) callback.target); // the library's transform of result (R8 lambda) hands over this future
                    return;
                } catch (Throwable th) {
                    completer.setException(th);
                    return;
                }
            }
            case 4: {
                AudioEventDispatcher listener = (AudioEventDispatcher) this.first;
                ((Object) listener).getClass();
                int flag = FlagHolder.value;
                ((AudioEventListener) listener.listener).onAudioInputFormatChanged((Format) this.second, (DecoderReuseEvaluation) this.third);
                return;
            }
            case 5: {
                SurfaceSyncHelper holder = (SurfaceSyncHelper) this.first;
                ((Object) holder).getClass();
                // This returns null when the view has no root surface control. Then nothing
                // happens, and the runnable in third does not run either.
                AttachedSurfaceControl rootSurfaceControl = ((SurfaceView) this.second).getRootSurfaceControl();
                if (rootSurfaceControl != null) {
                    SurfaceSyncGroup group = new SurfaceSyncGroup("exo-sync-b-334901521");
                    holder.syncGroup = group;
                    // checkState fails when add() returns false. The DispatchRunnable in third
                    // runs after the root joins the group and before a new transaction is applied
                    // on the next draw.
                    Checks.checkState(group.add(rootSurfaceControl, new SyncCompleteTask()));
                    ((DispatchRunnable) this.third).run();
                    SurfaceControlCalls.applyOnDraw(rootSurfaceControl, TransactionFactory.create());
                    return;
                }
                return;
            }
            case 6:
                // AbstractClassicEntityConsumer's worker (a private lambda of streamStart) runs inside the library itself.
                throw new UnsupportedOperationException("AbstractClassicEntityConsumer worker");
            case 7: {
                DrmEventDispatcher source = (DrmEventDispatcher) this.first;
                int code = source.windowIndex;
                Object listener2 = this.second;
                Exception exception = (Exception) this.third;
                ((DrmEventListener) listener2).onDrmSessionManagerError(code, source.mediaPeriodId, exception);
                return;
            }
            default: {
                // first is the sleep interval, second the pool and third the optional idle limit.
                // A null limit closes only expired connections. An interrupt while sleeping
                // restores the flag and ends the loop, and any other exception also ends it
                // silently.
                TimeValue timeValue = (TimeValue) this.third;
                ConnPoolControl pool = (ConnPoolControl) this.second;
                // IdleConnectionEvictor's loop: sleep, close expired, close idle, until interrupted.
                try { while (!Thread.currentThread().isInterrupted()) { ((TimeValue) this.first).sleep(); pool.closeExpired(); if (timeValue != null) { pool.closeIdle(timeValue); } } } catch (InterruptedException e) { Thread.currentThread().interrupt(); } catch (Exception ignored) { }
                return;
            }
        }
    }
}
