/*
 * Stand-in for the Play in-app review / GMS tasks service (the review flow R8 inlined into SelectionCallback2); not the real library. Plays gms OnCompleteListener.
 */
package execution;

import tasks.PendingTask;

public interface OnCompleteListener {
    void onComplete(PendingTask task);
}
