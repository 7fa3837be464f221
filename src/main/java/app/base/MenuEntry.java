/*
 * Plain holder for one menu row: a public label and an icon resource id, both set by the
 * constructor.
 */
package app.base;

/**
 * One row of a menu grid (settings, playlist chooser): the shown label, which the settings
 * callback also matches on, and its icon drawable (0 for none).
 */
public class MenuEntry {
    public String key;
    public int icon;

    public MenuEntry(String key, int icon) {
        this.key = key;
        this.icon = icon;
    }
}
