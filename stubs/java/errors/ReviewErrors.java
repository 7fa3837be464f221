/*
 * Stand-in for the Play in-app review / GMS tasks service (the in-app review flow that SelectionCallback2 runs); not the real library. Plays the review error code texts.
 */
package errors;

import java.util.HashMap;

public final class ReviewErrors {
    public static final HashMap messages = new HashMap();
    public static final HashMap names = new HashMap();

    static {
        messages.put(-1, "The Play Store app is either not installed or not the official version.");
        names.put(-1, "PLAY_STORE_NOT_FOUND");
    }

    private ReviewErrors() {
    }
}
