/*
 * Stand-in for the Play in-app review / GMS tasks service (the review flow R8 inlined into SelectionCallback2); not the real library. Plays gms TaskCompletionSource.
 */
package execution;

import tasks.PendingTask;

public final class TaskSource {
    public final PendingTask task = new PendingTask();

    public void setException(Exception exception) {
        synchronized (task.lock) {
            task.checkNotComplete();
            task.complete = true;
            task.exception = exception;
        }
        task.listeners.flush(task);
    }
}
