/*
 * Holds the whole decoded answer for one series. Season objects start with empty episode lists, so
 * the entries of the flat episodes map reach a season only when they are copied in by key.
 */
package obnefen.fourk.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The panel's get_series_info answer: the seasons, the series info and the episodes keyed by
 * season number. The app puts each season's episodes into its Season (getEpisodeModels()).
 */
public class InfoSerie {

    private ArrayList<Season> seasons;
    private SeriesModel info;
    /**
     * Keys are season numbers as text, so matching a Season means turning its int season_number
     * into a string, e.g. 2 becomes "2".
     */
    private Map<String, List<EpisodeModel>> episodes;

    public ArrayList<Season> getSeasons() {
        return seasons;
    }

    public void setSeasons(ArrayList<Season> seasons) {
        this.seasons = seasons;
    }

    public SeriesModel getInfo() {
        return info;
    }

    /** Episodes by season number ("1", "2", ...). */
    public Map<String, List<EpisodeModel>> getEpisodes() {
        return episodes;
    }
}
