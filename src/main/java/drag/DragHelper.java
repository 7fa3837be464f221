/*
 * Wraps one ViewDragHelper and exposes its settle step.
 */
package drag;

import androidx.customview.widget.ViewDragHelper;

/** Library piece: androidx.customview ViewDragHelper, as the side sheet drives it. */
public class DragHelper {
    public final ViewDragHelper helper;

    public DragHelper(ViewDragHelper helper) {
        this.helper = helper;
    }

    /** One settle step; true while the captured view is still moving. */
    public boolean continueSettling() {
        // Passing true makes ViewDragHelper post its change to the idle state instead of calling
        // it inside this step.
        return helper.continueSettling(true);
    }
}
