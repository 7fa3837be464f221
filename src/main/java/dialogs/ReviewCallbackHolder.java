/*
 * Runnable that holds a kind value; run does nothing whatever kind holds, so running it has no
 * effect beyond the call.
 */
package dialogs;

/**
 * Callback run after ChannelRepository.markChannel has stored a channel as recently watched.
 * Kind 0 (search results) needs nothing more: the caller saves the marked list itself.
 */
public final class ReviewCallbackHolder implements Runnable {
    public final int kind;

    public ReviewCallbackHolder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // kind 0: nothing to refresh
    }
}
