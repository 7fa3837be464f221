/*
 * Abstract holder of a password field and the callback that runs when its toggle is used.
 */
package app.textfield;

import android.widget.EditText;

/** Library piece: Material PasswordToggleEndIconDelegate. */
public abstract class PasswordToggleController {
    public EditText passwordField;

    public abstract void onToggled();
}
