/*
 * Stand-in for the Play in-app review / GMS tasks service (the in-app review flow that SelectionCallback2 runs); not the real library. Plays gms OnCompleteListener.
 */
package execution;

import tasks.PendingTask;

public interface OnCompleteListener {
    void onComplete(PendingTask task);
}
