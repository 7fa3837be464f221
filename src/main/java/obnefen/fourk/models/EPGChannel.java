/*
 * Describes one live channel as Gson decodes it, with snake_case fields that follow the JSON keys,
 * plus two user flags the app changes through setters.
 */
package obnefen.fourk.models;

/**
 * A live channel as stored in the content store: the panel's get_live_streams entry (or an M3U
 * entry, which fills url), plus the user's favourite and lock flags.
 */
public class EPGChannel extends BaseModel {

    private String num;
    private String name;
    private String stream_id;
    private String stream_icon;
    private String category_id;
    private String category_name;
    /** 1 when the panel records the channel (catch-up). */
    private int tv_archive;
    /** Stream URL of an M3U entry; Xtream channels build theirs from stream_id. */
    private String url;
    /**
     * Both flags start false on a fresh or decoded channel unless the JSON itself carries these
     * keys.
     */
    private boolean is_favorite;
    private boolean is_locked;

    public EPGChannel() {
    }

    /**
     * Returns stream_icon, the same value as getStream_icon, so a caller holding a BaseModel gets
     * the channel logo.
     */
    @Override
    public String getImage() {
        return stream_icon;
    }

    public String getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getUrl() {
        return url;
    }

    public boolean is_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public boolean is_locked() {
        return is_locked;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }
}
