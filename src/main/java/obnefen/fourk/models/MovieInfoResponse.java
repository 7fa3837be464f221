/*
 * Wraps the info object of a movie-detail answer; getInfo returns null when the answer has no info
 * key.
 */
package obnefen.fourk.models;

/**
 * The panel's get_vod_info answer.
 */
public class MovieInfoResponse {

    private MovieInfo info;

    public MovieInfo getInfo() {
        return info;
    }
}
