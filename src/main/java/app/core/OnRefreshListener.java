/*
 * A single no-argument callback, run after ChannelRepository finishes a change.
 */
package app.core;

/** Callback the content store runs once a flag/history change has been written. */
public interface OnRefreshListener {
    void perform();
}
