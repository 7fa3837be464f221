/*
 * Holds one episode decoded by Gson, whose getters hand the decoded strings back unchanged.
 */
package obnefen.fourk.models;

/**
 * An episode: an entry of get_series_info "episodes" (or an M3U entry, which fills url).
 */
public class EpisodeModel {

    private String id;
    private String episode_num;
    private String title;
    private String container_extension;
    /**
     * A string, so it compares directly with the keys of the InfoSerie episodes map, not with the
     * int season_number of Season.
     */
    private String season;
    /** Stream URL of an M3U entry; Xtream episodes build theirs from id. */
    private String url;

    public EpisodeModel() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public String getUrl() {
        return url;
    }

    /** Season number ("1", "2", ...). */
    public String getSeason() {
        return season;
    }
}
