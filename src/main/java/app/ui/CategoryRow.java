/*
 * Immutable value for one side-menu entry: two icon values, the label shown and the key string
 * that identifies its section. All four fields are set once in the constructor and never change.
 */
package app.ui;

/**
 * One row of MainActivity's side menu: its icons (normal and selected), its label and the section
 * key it opens ("search", "home", "live_tv", "films", "series", "reload", "account", "settings",
 * "exit").
 */
public class CategoryRow {
    public final int iconOff;
    public final int iconOn;
    public final String label;
    public final String key;

    public CategoryRow(int iconOff, int iconOn, String label, String key) {
        this.iconOff = iconOff;
        this.iconOn = iconOn;
        this.label = label;
        this.key = key;
    }
}
