/*
 * Abstract hook that callers invoke to close the search widget.
 */
package app.textfield;

/** Library piece: Material search widget. */
public abstract class SearchController {
    public abstract void hideSearch();
}
