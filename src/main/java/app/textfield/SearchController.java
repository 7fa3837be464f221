package app.textfield;

/** Library piece (GUIDE 2.4): Material search widget (guess). */
public abstract class SearchController {
    public abstract void hideSearch();
}
