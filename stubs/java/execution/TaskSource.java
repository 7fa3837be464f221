/*
 * Stand-in for the Play in-app review / GMS tasks service (the in-app review flow that SelectionCallback2 runs); not the real library. Plays gms TaskCompletionSource.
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
