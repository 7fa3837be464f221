/*
 * Carries one exchange with the backend in both directions. The app builds a request with only
 * data set, and Gson fills status, id, name and url from the answer.
 */
package obnefen.fourk.models;

/**
 * Body of a request to the maker's backend ({"data": "<AES payload>"}) and of its answer
 * (status, and for a playlist registration the stored playlist's id, name and url).
 */
public class DataRequestBody {

    private String data;
    private String status;
    private String id;
    private String name;
    private String url;

    public DataRequestBody() {
    }

    /**
     * Only data is set here and the other fields stay null; Gson leaves null fields out by
     * default, so the request body carries the data key alone.
     */
    public DataRequestBody(String data) {
        this.data = data;
    }

    /** The (encrypted or JSON) payload of a request or an answer. */
    public String getData() {
        return data;
    }

    /** Null when the backend did not accept the request. */
    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
