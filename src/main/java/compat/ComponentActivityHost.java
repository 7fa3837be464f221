/*
 * Lets a caller ask the host activity to rebuild its options menu.
 */
package compat;

/** Library piece: androidx.activity ComponentActivity, with the one call made on it. */
public interface ComponentActivityHost {
    void invalidateOptionsMenu();
}
