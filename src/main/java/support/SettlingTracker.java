/*
 * Abstract tracker with a posted flag, an untyped behavior and a target state; subclasses
 * implement settleTo.
 */
package support;

/** Library piece: Material SideSheetBehavior.StateSettlingTracker. */
public abstract class SettlingTracker {
    public boolean settlingPosted;
    public Object behavior;
    public int targetState;

    public abstract void settleTo(int state);
}
