/*
 * Stand-in for the Play in-app review / GMS tasks service (the in-app review flow that SelectionCallback2 runs); not the real library. Plays the completion listener the app adds to the review request (kind 8).
 */
package app.dialogs;

import execution.OnCompleteListener;
import tasks.PendingTask;

public final class TaskCompleteHandler implements OnCompleteListener {
    public final int kind;

    public TaskCompleteHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(PendingTask task) {
        // The review flow ends here: with no review service there is nothing to launch.
    }
}
