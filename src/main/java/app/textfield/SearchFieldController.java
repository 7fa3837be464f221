/*
 * Abstract pairing of an editable text field with a refresh step that subclasses supply.
 */
package app.textfield;

import android.widget.EditText;

/** Library piece: Material ClearTextEndIconDelegate: its text field and refresh, as ClickHandler2 kind 12 uses them. */
public abstract class SearchFieldController {
    public EditText input;

    public abstract void refresh();
}
