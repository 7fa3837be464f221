/*
 * Stand-in for the Play in-app review / GMS tasks service (the in-app review flow that SelectionCallback2 runs); not the real library. Plays the gms task completion listener queue.
 */
package tasks;

import execution.ListenerEntry;
import java.util.ArrayDeque;

public final class ListenerQueue {
    public final Object lock = new Object();
    public ArrayDeque queue;

    /** Hands the completed task to every queued listener, each on its own executor. */
    public void flush(final PendingTask task) {
        while (true) {
            final ListenerEntry entry;
            synchronized (lock) {
                entry = queue == null ? null : (ListenerEntry) queue.poll();
            }
            if (entry == null) {
                return;
            }
            entry.executor.execute(new Runnable() {
                @Override
                public void run() {
                    entry.listener.onComplete(task);
                }
            });
        }
    }
}
