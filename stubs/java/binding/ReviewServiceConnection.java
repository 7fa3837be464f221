/*
 * Stand-in for the Play in-app review / GMS tasks service (the review flow R8 inlined into SelectionCallback2); not the real library. Plays the bound review service connection.
 */
package binding;

import android.os.Handler;

public class ReviewServiceConnection {
    public final Handler handler;

    public ReviewServiceConnection(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }
}
