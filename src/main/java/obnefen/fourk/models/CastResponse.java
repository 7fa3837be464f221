/*
 * Wraps a credits answer. getCast returns a new empty list on each call when cast is missing, so
 * anything added to that list is lost.
 */
package obnefen.fourk.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The TMDB credits answer of a movie: its cast.
 */
public class CastResponse {

    private List<CastModel> cast;

    /** Never null: an answer without "cast" gives an empty list. */
    public List<CastModel> getCast() {
        return cast == null ? new ArrayList<>() : cast;
    }
}
