/*
 * A mutable holder filled through its setters. The event list starts empty, so getEpgEvents is not
 * null unless setEpgEvents is given null.
 */
package obnefen.fourk.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of a channel's EPG: the date (name), its weekday and the programmes of that day.
 */
public class CatchupModel {

    private String name;
    private String dayofweek;
    /**
     * The getter returns this stored list, not a copy, so callers can add programmes to it
     * directly.
     */
    private List<CatchUpEpg> epgEvents = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDayofweek() {
        return dayofweek;
    }

    public void setDayofweek(String dayofweek) {
        this.dayofweek = dayofweek;
    }

    public List<CatchUpEpg> getEpgEvents() {
        return epgEvents;
    }

    public void setEpgEvents(List<CatchUpEpg> epgEvents) {
        this.epgEvents = epgEvents;
    }
}
