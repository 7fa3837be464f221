/*
 * Realm success listener that forwards onSuccess to one ChannelFlagCallback; Realm calls it after
 * the asynchronous transaction commits, on the thread that started it.
 */
package data;

import app.livetv.channels.ChannelFlagCallback;
import io.realm.Realm;

/** Success callback of a channel flag transaction: hands over to the fragment's callback. */
public final class UpdateCallbackWrapper implements Realm.Transaction.OnSuccess {

    public final ChannelFlagCallback callback;

    public UpdateCallbackWrapper(ChannelFlagCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        callback.onSuccess();
    }
}
