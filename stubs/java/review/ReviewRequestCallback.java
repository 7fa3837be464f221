/*
 * Stand-in for the Play in-app review / GMS tasks service (the in-app review flow that SelectionCallback2 runs); not the real library. Plays the review service callback.
 */
package review;

import execution.TaskSource;

public final class ReviewRequestCallback {
    public final ReviewClient client;
    public final TaskSource source;
    public final TaskSource resultSource;

    public ReviewRequestCallback(ReviewClient client, TaskSource source, TaskSource resultSource) {
        this.client = client;
        this.source = source;
        this.resultSource = resultSource;
    }
}
