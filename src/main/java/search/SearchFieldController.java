/*
 * Abstract holder of an EditText; subclasses switch the icon active or inactive and refresh it.
 */
package search;

import android.widget.EditText;

/** Library piece: Material ClearTextEndIconDelegate: its text field, icon animation and refresh. */
public abstract class SearchFieldController {
    public EditText input;

    public abstract void setActive(boolean active);

    public abstract void refresh();
}
