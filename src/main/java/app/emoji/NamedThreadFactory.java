/*
 * Thread factory whose threads all share one name and set their own Android process priority
 * before running the task.
 */
package app.emoji;

import android.os.Process;
import java.util.concurrent.ThreadFactory;

/** Library piece: emoji2 ConcurrencyHelpers thread factory (named thread, given priority). */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final int priority;

    public NamedThreadFactory(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // Set from inside the new thread, because Process.setThreadPriority without a
                // thread id applies to the calling thread.
                Process.setThreadPriority(priority);
                runnable.run();
            }
        }, name);
    }
}
