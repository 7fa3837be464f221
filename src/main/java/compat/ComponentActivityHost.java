package compat;

/** Library piece (GUIDE 2.4): androidx.activity ComponentActivity, with the one call made on it. */
public interface ComponentActivityHost {
    void invalidateOptionsMenu();
}
