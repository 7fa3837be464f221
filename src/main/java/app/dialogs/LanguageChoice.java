/*
 * Immutable value holder; the list reference is kept as passed, so positions in items line up with
 * the rows the dialog shows.
 */
package app.dialogs;

import java.util.List;

/**
 * Holder of a language choice (LanguageListFragment.languageSelection): the fragment that opened
 * the dialog (a SettingsFragment), the request kind and the listed LanguageModel items, in the
 * order the dialog shows them.
 */
public final class LanguageChoice {
    public final Object owner;
    public final int kind;
    public final List items;

    public LanguageChoice(Object owner, int kind, List items) {
        this.owner = owner;
        this.kind = kind;
        this.items = items;
    }
}
