/*
 * Holds one filmography entry as decoded by Gson; id is read as an int, so a missing id gives 0.
 */
package obnefen.fourk.models;

/**
 * A movie of a person's filmography (an entry of the TMDB movie_credits "cast" list).
 */
public class MovieCreditModel {

    private int id;
    private String title;
    private String character;
    /**
     * Kept as the raw text the service sends, so it may be null or empty and must be parsed before
     * it is used as a date.
     */
    private String release_date;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCharacter() {
        return character;
    }

    public String getRelease_date() {
        return release_date;
    }
}
