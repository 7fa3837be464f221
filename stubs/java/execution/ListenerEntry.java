/*
 * Stand-in for the Play in-app review / GMS tasks service (the in-app review flow that SelectionCallback2 runs); not the real library. Plays a queued gms completion listener with its executor.
 */
package execution;

import java.util.concurrent.Executor;

public final class ListenerEntry {
    public final Executor executor;
    public final OnCompleteListener listener;

    public ListenerEntry(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
