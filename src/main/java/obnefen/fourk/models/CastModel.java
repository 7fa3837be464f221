/*
 * A read-only cast entry. With no setters, its values come from parsing: id is 0 and the strings
 * are null when absent.
 */
package obnefen.fourk.models;

/**
 * A cast member of a movie (an entry of the TMDB credits "cast" list).
 */
public class CastModel {

    private int id;
    private String name;
    private String profile_path;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile_path() {
        return profile_path;
    }
}
