package app.events;

import android.view.View;

/** Library piece (GUIDE 2.4): androidx.core AccessibilityViewCommand (BottomSheetBehavior state command). */
public interface ViewEventListener {
    boolean onViewClick(View view);
}
