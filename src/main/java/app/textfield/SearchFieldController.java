package app.textfield;

import android.widget.EditText;

/** Library piece (GUIDE 2.4): Material ClearTextEndIconDelegate (guess): its text field and refresh, as ClickHandler2 kind 12 uses them. */
public abstract class SearchFieldController {
    public EditText input;

    public abstract void refresh();
}
