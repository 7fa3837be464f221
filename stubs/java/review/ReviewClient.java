/*
 * Stand-in for the Play in-app review / GMS tasks service (the in-app review flow that SelectionCallback2 runs); not the real library. Plays the review client (review manager service).
 */
package review;

import android.content.Context;
import binding.ReviewServiceConnection;
import logging.PlayLogger;

public final class ReviewClient {
    public static final PlayLogger logger = new PlayLogger("ReviewService");
    public final String packageName;
    /** Null: no Play Store review service can be bound on this host, so every request fails with -1. */
    public final ReviewServiceConnection connection;

    public ReviewClient(Context context) {
        this.packageName = context.getPackageName();
        this.connection = null;
    }
}
