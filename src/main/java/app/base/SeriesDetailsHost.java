package app.base;

/**
 * The screen host that opens the series details screen and receives it back as its listener
 * (SeriesDetailsFragment.listener); every activity of the app is one (BaseActivity implements it).
 * The details screen only reads MainActivity's leftNavAllowed through it.
 */
public interface SeriesDetailsHost {
}
