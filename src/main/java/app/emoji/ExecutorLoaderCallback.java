/*
 * Decorator around another LoaderCallback that forwards the load result or the failure unchanged
 * and then shuts the pool down. Both paths use finally, so the executor stops even when the
 * wrapped callback throws. Each instance is meant for a single outcome, since the pool does not
 * run again after shutdown.
 */
package app.emoji;

import callbacks.LoaderCallback;
import emojidata.EmojiMetadata;
import java.util.concurrent.ThreadPoolExecutor;

/** Library piece: emoji2 EmojiCompatInitializer loader callback that shuts its executor down. */
public final class ExecutorLoaderCallback extends LoaderCallback {
    public final LoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public ExecutorLoaderCallback(LoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(EmojiMetadata repo) {
        // The loader thread is no longer needed once the result is handed on.
        try {
            callback.onLoaded(repo);
        } finally {
            // shutdown lets tasks already queued finish but refuses new ones.
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
