/*
 * A data object read mostly through getters. Apart from the playlist list, the private fields have
 * no setters, so only reflection-based parsing can fill them, and renaming a field changes what
 * gets read.
 */
package obnefen.fourk.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The maker's backend answer about this device: its playlists (result), the licence expiry
 * ("yyyy-MM-dd"), the trial flag (2 = paid), the device key, the update APK link and the price.
 */
public class AppInfoModel {

    /**
     * Starts as an empty list, so getResult is not null on a new object; setResult can still store
     * null.
     */
    private List<UrlModel> result = new ArrayList<>();
    private String expired_date;
    /**
     * As an int, this field reads as 0 whenever it is not filled in.
     */
    private int is_trial;
    private String device_key;
    private String apk_link;
    private String price;

    public List<UrlModel> getResult() {
        return result;
    }

    public void setResult(List<UrlModel> result) {
        this.result = result;
    }

    public String getExpiredDate() {
        return expired_date;
    }

    public int getIs_trial() {
        return is_trial;
    }

    public String getDevice_key() {
        return device_key;
    }

    public String getApk_link() {
        return apk_link;
    }

    public String getPrice() {
        return price;
    }

    /** A playlist of the device: an Xtream or M3U link with its name. */
    public static class UrlModel {

        private String id;
        private String name;
        private String url;
        private String type;
        /** "1" when the playlist may not be edited. */
        private String is_protected;

        /**
         * A public no-argument constructor lets the object be created empty and then filled by
         * setters or by parsing.
         */
        public UrlModel() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        /**
         * A string, not a flag: a missing value is null and should be compared with "1" as text.
         */
        public String getIs_protected() {
            return is_protected;
        }
    }
}
