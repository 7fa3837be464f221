/*
 * Mutable counters, sent flags and the lifecycle registry of process lifecycle tracking.
 */
package app.player.video;

import androidx.lifecycle.LifecycleRegistry;

/** Library piece: androidx.lifecycle ProcessLifecycleOwner state (lifecycle-process is not on the class path). */
public class ProcessLifecycleState {
    public int resumedCounter;
    public int startedCounter;
    public boolean pauseSent;
    public boolean stopSent;
    public LifecycleRegistry registry;
}
