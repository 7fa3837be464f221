/*
 * Abstract sheet behavior exposing its DragHelper and int state; subclasses apply changes through
 * setStateInternal.
 */
package support;

import drag.DragHelper;

/** Library piece: Material SideSheetBehavior state read by its settling tracker. */
public abstract class SideSheetBehavior {
    public DragHelper dragHelper;
    public int state;

    public abstract void setStateInternal(int state);
}
