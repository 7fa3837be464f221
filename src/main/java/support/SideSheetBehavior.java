package support;

import drag.DragHelper;

/** Library piece (GUIDE 2.4): Material SideSheetBehavior state read by its settling tracker. */
public abstract class SideSheetBehavior {
    public DragHelper dragHelper;
    public int state;

    public abstract void setStateInternal(int state);
}
