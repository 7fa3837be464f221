/*
 * Holds a movie's detail fields as Gson decodes them from the panel's JSON. A few getters smooth
 * over differences between panels: genre becomes an empty string instead of null, and actors falls
 * back to cast. Getters with camelCase names still read the snake_case fields that Gson fills.
 */
package obnefen.fourk.models;

import java.util.List;

/**
 * The "info" object of the panel's get_vod_info answer.
 */
public class MovieInfo {

    /**
     * Read as text, so a caller that needs a number must parse it and handle null or empty.
     */
    private String tmdb_id;
    private String plot;
    private String genre;
    private String releasedate;
    private String duration;
    private String age;
    private String rating;
    private String actors;
    private String cast;
    private String director;
    private String studio;
    private String country;
    private String language;
    private String rating_mpaa;
    private String youtube_trailer;
    private String cover_big;
    private String movie_image;
    /**
     * Unlike SeriesModel.getBackdrop_path, getBackdropPath hands this back as it is, so the result
     * is null when the panel sends no backdrops.
     */
    private List<String> backdrop_path;

    public String getTmdb_id() {
        return tmdb_id;
    }

    public String getPlot() {
        return plot;
    }

    /** The genre text; never null (an empty string when the panel sends none). */
    public String getGenre() {
        return genre == null ? "" : genre;
    }

    public String getReleasedate() {
        return releasedate;
    }

    /** "hh:mm:ss" as the panel sends it. */
    public String getDuration() {
        return duration;
    }

    public String getAge() {
        return age;
    }

    public String getRating() {
        return rating;
    }

    /** The actors; panels that send only "cast" give that. */
    public String getActors() {
        // Example: actors "" with cast "A, B" gives "A, B", and actors "C" gives "C" whatever cast
        // holds. Actors null or empty with cast null gives null.
        return actors != null && !actors.isEmpty() ? actors : cast;
    }

    public String getDirector() {
        return director;
    }

    public String getStudio() {
        return studio;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Gson binds to field names, not getters. Renaming this getter is therefore harmless, while
     * renaming rating_mpaa would leave the value null.
     */
    public String getRatingMpaa() {
        return rating_mpaa;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }

    public String getCoverBig() {
        return cover_big;
    }

    public String getMovieImage() {
        return movie_image;
    }

    public List<String> getBackdropPath() {
        return backdrop_path;
    }
}
