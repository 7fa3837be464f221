/*
 * One callback that takes the target view and returns whether the command was handled.
 */
package app.events;

import android.view.View;

/** Library piece: androidx.core AccessibilityViewCommand (BottomSheetBehavior state command). */
public interface ViewEventListener {
    boolean onViewClick(View view);
}
