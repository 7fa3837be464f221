/*
 * Stand-in for the Play in-app review / GMS tasks service (the in-app review flow that SelectionCallback2 runs); not the real library. Plays gms TaskExecutors.
 */
package execution;

public final class TaskExecutors {
    public static final MainExecutor MAIN_THREAD = new MainExecutor();

    private TaskExecutors() {
    }
}
