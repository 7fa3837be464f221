/*
 * Describes one series, decoded by Gson either from the series list or from the info object of a
 * series detail answer, so fields absent from the source stay null. It also carries state the app
 * keeps per series: a favourite flag, the saved season and episode positions and, for M3U series,
 * the episode list. getImage picks between cover and stream_icon, and getEpisodes creates its list
 * on first use. getGenre and getBackdrop_path swap null for an empty value.
 */
package obnefen.fourk.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A series as stored in the content store: the panel's get_series entry (also the "info" object of
 * get_series_info, see InfoSerie), plus the user's favourite flag and the saved season/episode
 * position.
 */
public class SeriesModel extends BaseModel {

    private String name;
    private String series_id;
    private String cover;
    /** Poster of an M3U entry. */
    private String stream_icon;
    private String plot;
    private String cast;
    private String director;
    private String genre;
    /**
     * Camel-cased unlike its neighbours, so Gson fills it only from a JSON key spelled releaseDate
     * exactly.
     */
    private String releaseDate;
    private String rating;
    private String age;
    private List<String> backdrop_path;
    private String youtube_trailer;
    private String tmdb;
    private String category_id;
    private String category_name;
    private boolean is_favorite;
    /**
     * Both ints start at 0 on a fresh or decoded series.
     */
    private int season_pos;
    private int episode_pos;
    /** Episodes of an M3U series (its "Name S01 E02" entries); Xtream series get theirs from the series info. */
    private List<EpisodeModel> episodes;

    public SeriesModel() {
    }

    /** The poster: cover, or the M3U stream_icon when there is no cover. */
    @Override
    public String getImage() {
        // Example: cover "" with stream_icon "a.png" gives "a.png", and cover "b.jpg" gives
        // "b.jpg". Both missing gives null.
        return cover != null && !cover.isEmpty() ? cover : stream_icon;
    }

    public String getName() {
        return name;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getPlot() {
        return plot;
    }

    public String getCast() {
        return cast;
    }

    public String getDirector() {
        return director;
    }

    /** The genre text; never null (an empty string when the panel sends none). */
    public String getGenre() {
        return genre == null ? "" : genre;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getRating() {
        return rating;
    }

    public String getAge() {
        return age;
    }

    /** Backdrop image URLs; never null. */
    public List<String> getBackdrop_path() {
        // The empty list is new on each call and is not stored, so additions to it are lost,
        // unlike with getEpisodes.
        return backdrop_path == null ? new ArrayList<>() : backdrop_path;
    }

    /** The YouTube trailer id (youtube_trailer). */
    public String getYoutube() {
        return youtube_trailer;
    }

    public String getTmdb() {
        return tmdb;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getSeason_pos() {
        return season_pos;
    }

    public void setSeason_pos(int season_pos) {
        this.season_pos = season_pos;
    }

    public int getEpisode_pos() {
        return episode_pos;
    }

    public void setEpisode_pos(int episode_pos) {
        this.episode_pos = episode_pos;
    }

    public List<EpisodeModel> getEpisodes() {
        // Creates the list and keeps it the first time, so episodes added through the returned
        // list stay with this series.
        if (episodes == null) {
            episodes = new ArrayList<>();
        }
        return episodes;
    }
}
