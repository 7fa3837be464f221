/*
 * Wraps the programme list. The field has no default, so getEpg_listings can return null.
 */
package obnefen.fourk.models;

import java.util.List;

/**
 * The panel's EPG answer (player_api.php get_short_epg / get_simple_data_table).
 */
public class CatchUpEpgResponse {

    private List<CatchUpEpg> epg_listings;

    public List<CatchUpEpg> getEpg_listings() {
        return epg_listings;
    }
}
