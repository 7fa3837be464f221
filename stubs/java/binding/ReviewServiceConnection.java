/*
 * Stand-in for the Play in-app review / GMS tasks service (the in-app review flow that SelectionCallback2 runs); not the real library. Plays the bound review service connection.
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
