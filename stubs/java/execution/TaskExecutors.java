/*
 * Stand-in for the Play in-app review / GMS tasks service (the review flow R8 inlined into SelectionCallback2); not the real library. Plays gms TaskExecutors.
 */
package execution;

public final class TaskExecutors {
    public static final MainExecutor MAIN_THREAD = new MainExecutor();

    private TaskExecutors() {
    }
}
