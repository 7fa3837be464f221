/*
 * Abstract holder of an AutoCompleteTextView, plus popup-showing, last-tap-time and armed flags;
 * subclasses switch activity and run the action.
 */
package search;

import android.widget.AutoCompleteTextView;

/** Library piece: Material DropdownMenuEndIconDelegate: popup state, tap timing. */
public abstract class SearchController {
    public AutoCompleteTextView autoCompleteView;
    public boolean popupShowing;
    public long lastTapTime;
    public boolean armed;

    public abstract void setActive(boolean active);

    public abstract void runAction();
}
