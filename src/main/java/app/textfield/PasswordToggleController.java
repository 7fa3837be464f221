package app.textfield;

import android.widget.EditText;

/** Library piece (GUIDE 2.4): Material PasswordToggleEndIconDelegate. */
public abstract class PasswordToggleController {
    public EditText passwordField;

    public abstract void onToggled();
}
