package support;

/** Library piece (GUIDE 2.4): Material SideSheetBehavior.StateSettlingTracker. */
public abstract class SettlingTracker {
    public boolean settlingPosted;
    public Object behavior;
    public int targetState;

    public abstract void settleTo(int state);
}
