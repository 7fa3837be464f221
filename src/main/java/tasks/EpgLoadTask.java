/*
 * Self-reposting Runnable that counts down on the fragment's handler, then sets the EPG load state
 * and requests EPG data for one stream.
 */
package tasks;

import app.livetv.channels.LiveChannelBaseFragment;

/**
 * Debounced now/next EPG load of the live screen. The first run starts a countdown of `steps`
 * ticks of 100 ms on the fragment's handler; when it ends and the stream is still the one playing,
 * loadAtvEpg requests the EPG. A channel change removes the pending task, so quick zapping sends
 * one request only.
 */
public final class EpgLoadTask implements Runnable {
    public final LiveChannelBaseFragment fragment;
    public final int steps;
    public final String streamId;
    public int remaining;

    public EpgLoadTask(LiveChannelBaseFragment fragment, int steps, String streamId) {
        this.fragment = fragment;
        this.steps = steps;
        this.streamId = streamId;
        this.remaining = steps;
    }

    @Override
    public final void run() {
        LiveChannelBaseFragment fragment = this.fragment;
        // Checked on every tick: if streamId is null or the fragment now plays another stream, the
        // chain stops without reposting.
        if (this.streamId == null || !this.streamId.equals(fragment.streamId)) {
            return;
        }
        // With steps = 3, runs one to three repost, so the request fires on the fourth run, about
        // 300 ms after the first. remaining is never reset, so each instance loads once.
        if (this.remaining > 0) {
            this.remaining--;
            fragment.handler.postDelayed(this, 100L);
            return;
        }
        // The state is set before the request starts.
        fragment.epgLoadState = 2;
        fragment.loadAtvEpg(this.streamId);
    }
}
