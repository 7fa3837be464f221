/*
 * Stand-in for the Play in-app review / GMS tasks service (the review flow R8 inlined into SelectionCallback2); not the real library. Plays a queued gms completion listener with its executor.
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
