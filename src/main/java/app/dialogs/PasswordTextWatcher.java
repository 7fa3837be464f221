/*
 * Runs after every edit of one password field and sets or clears that field's error text. It reads
 * the saved password, the new-password field and the word set from ParentPasswordFragment. Only
 * afterTextChanged does any work.
 */
package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Live check of the parental password dialog: kind 0 marks the current-password field while it
 * differs from the saved password, kind 1 marks the confirm field while it differs from the new
 * password (both case-insensitive, as on OK). Empty fields are not marked.
 */
public final class PasswordTextWatcher implements TextWatcher {
    public final ParentPasswordFragment fragment;
    public final int kind;

    public PasswordTextWatcher(ParentPasswordFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A null Editable counts as empty text, which never shows an error.
        String text = editable == null ? "" : editable.toString();
        ParentPasswordFragment f = this.fragment;
        if (kind == 0) {
            // Compared with case ignored, so "Abc" matches a saved "abc"; an empty field is never
            // marked.
            boolean wrong = !text.isEmpty() && !text.equalsIgnoreCase(f.savedPassword);
            // Passing null clears any earlier error.
            f.oldPasswordField.setError(wrong ? f.words.getPass_incorrect() : null);
        } else {
            // Reads the new-password field at the moment the confirm field changes.
            boolean wrong = !text.isEmpty() && !text.equalsIgnoreCase(f.newPasswordField.getText().toString());
            f.confirmPasswordField.setError(wrong ? f.words.getConfirm_pass_not_matched() : null);
        }
    }
}
