/*
 * Wraps the cast list of a person's movie credits and turns a missing list into an empty one.
 */
package obnefen.fourk.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The movie database's answer for a person's movies: the "cast" list of movie_credits.
 */
public class MovieCreditResponse {

    private List<MovieCreditModel> cast;

    /** Never null: an answer without "cast" gives an empty list. */
    public List<MovieCreditModel> getCast() {
        // The empty list is new on every call and is not stored, so items added to it are lost.
        return cast == null ? new ArrayList<>() : cast;
    }
}
