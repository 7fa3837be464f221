/*
 * One EPG entry with derived views. getProgress turns the start and stop times in Unix seconds and
 * the current clock into a clamped percentage, and getReadableDuration turns the span into hours
 * and minutes.
 */
package obnefen.fourk.models;

/**
 * One programme of a channel's EPG: an entry of the panel's epg_listings (get_short_epg or
 * get_simple_data_table). Timestamps are Unix seconds; start is the panel's date string
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class CatchUpEpg {

    private String title;
    private String start;
    private String description;
    private long start_timestamp;
    private long stop_timestamp;
    private int now_playing;
    private int has_archive;

    public CatchUpEpg() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStart() {
        return start;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public long getStop_timestamp() {
        return stop_timestamp;
    }

    /** 1 while the programme is on air. */
    public int getNow_playing() {
        return now_playing;
    }

    /** 1 when the panel keeps a recording of the programme. */
    public int getHas_archive() {
        return has_archive;
    }

    /** How much of the programme has been aired now, 0..100. */
    public int getProgress() {
        long length = stop_timestamp - start_timestamp;
        // A zero or reversed span, with stop at or before start, gives 0 instead of dividing by
        // zero.
        if (length <= 0) {
            return 0;
        }
        long now = System.currentTimeMillis() / 1000L;
        // For example, start 1000, stop 4600 and now 2800 give 1800 × 100 / 3600 = 50. Before the
        // start the result is negative and after the stop it is above 100, which is why it is
        // clamped.
        long progress = (now - start_timestamp) * 100L / length;
        return (int) Math.max(0L, Math.min(100L, progress));
    }

    /** The length of the programme, e.g. "1h 30m" or "45m". */
    public String getReadableDuration() {
        // Seconds are rounded down to whole minutes, and a reversed span counts as 0, which gives
        // "0m".
        long minutes = Math.max(0L, stop_timestamp - start_timestamp) / 60L;
        long hours = minutes / 60L;
        minutes = minutes % 60L;
        if (hours > 0) {
            // For example, 5400 s is 90 minutes and gives "1h 30m", 3600 s gives "1h" without
            // "0m", and 2700 s gives "45m".
            return minutes > 0 ? hours + "h " + minutes + "m" : hours + "h";
        }
        return minutes + "m";
    }
}
