/*
 * Describes one movie as decoded from the panel's JSON, plus a favourite flag the app toggles
 * through its setter. getImage exposes the poster to code that works with BaseModel.
 */
package obnefen.fourk.models;

/**
 * A movie as stored in the content store: the panel's get_vod_streams entry (or an M3U entry,
 * which fills url), plus the user's favourite flag.
 */
public class MovieModel extends BaseModel {

    private String name;
    private String stream_id;
    private String stream_icon;
    private String category_id;
    private String category_name;
    /**
     * Read by getExtension. Because the getter's name differs, a JSON rename must follow this
     * field, not the getter.
     */
    private String container_extension;
    /** Stream URL of an M3U entry; Xtream movies build theirs from stream_id. */
    private String url;
    /**
     * False after decoding unless the JSON has an is_favorite key.
     */
    private boolean is_favorite;

    public MovieModel() {
    }

    /**
     * Returns the same value as getStreamIcon.
     */
    @Override
    public String getImage() {
        return stream_icon;
    }

    public String getName() {
        return name;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStreamIcon() {
        return stream_icon;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    /** The file extension of the stream (container_extension), e.g. "mp4". */
    public String getExtension() {
        return container_extension;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }
}
