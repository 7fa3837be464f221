/*
 * Stand-in for Realm (io.realm): Realm's native core does not load on the JVM, so this package is a
 * small in-memory replacement of the Realm classes the app calls. Handle of an "async" transaction;
 * cancelling it drops the pending success callback.
 */
package io.realm;

public final class RealmAsyncTask {
    private volatile boolean cancelled;

    /**
     * Only sets the flag: the posted write still runs and only onSuccess is skipped, unlike Realm,
     * whose cancel stops a task that has not completed.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
