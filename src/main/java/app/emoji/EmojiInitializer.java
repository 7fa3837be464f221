/*
 * Supplies two services from a context. load runs a callback-driven job on a one-thread executor
 * with named threads, and get returns the system ConnectivityManager. The two-argument constructor
 * keeps the given context, while the one-argument constructor stores the application context.
 */
package app.emoji;

import app.player.video.MultiArgDispatchRunnable;

import inject.Provider;

import callbacks.LoaderCallback;

import android.content.Context;
import android.net.ConnectivityManager;


import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EmojiInitializer implements MetadataRepoLoader, Provider {
    public final Context context;

    public EmojiInitializer(Context context, boolean emojiCompatWrapEnabled) {
        this.context = context;
    }

    @Override
    public void load(final LoaderCallback callback) {
        final String str = "EmojiCompatInitializer";
        NamedThreadFactory threadFactory = new NamedThreadFactory(str, 0);
        // Single background thread that is allowed to stop when idle.
        final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new MultiArgDispatchRunnable(this, callback, threadPoolExecutor, 2));
    }

    @Override
    public Object get() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        return (ConnectivityManager) this.context.getSystemService("connectivity");
    }

    public EmojiInitializer(Context context) {
        this.context = context.getApplicationContext();
    }
}
