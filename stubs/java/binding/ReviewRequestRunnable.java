/*
 * Stand-in for the Play in-app review / GMS tasks service (the in-app review flow that SelectionCallback2 runs); not the real library. Plays the request sent over the review service connection.
 */
package binding;

import execution.TaskSource;
import review.ReviewRequestCallback;

public final class ReviewRequestRunnable implements Runnable {
    public final ReviewServiceConnection connection;
    public final TaskSource source;
    public final TaskSource resultSource;
    public final ReviewRequestCallback callback;

    public ReviewRequestRunnable(ReviewServiceConnection connection, TaskSource source, TaskSource resultSource, ReviewRequestCallback callback) {
        this.connection = connection;
        this.source = source;
        this.resultSource = resultSource;
        this.callback = callback;
    }

    @Override
    public void run() {
        // No review service answers here: the request fails.
        source.setException(new IllegalStateException("review service not available"));
    }
}
