/*
 * Predicate over category rows that matches on a substring of the category name.
 */
package app.livetv.channels;

import java.util.function.Predicate;

import obnefen.fourk.models.CategoryModel;

/**
 * Category filter of the live screen: keeps the categories whose name contains the (lowercased)
 * query.
 */
public final class SearchPredicate implements Predicate<Object> {
    public final String query;
    public final int kind;

    public SearchPredicate(String query, int kind) {
        this.query = query;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object item) {
        // Every item must be a CategoryModel; any other type throws ClassCastException.
        String name = ((CategoryModel) item).getName();
        // Only the name is lowercased here, and the query is compared as stored. A null name never
        // matches.
        return name != null && name.toLowerCase().contains(this.query);
    }
}
