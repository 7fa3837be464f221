/*
 * Holds one category that groups channels, movies or series. Gson fills id and name from the
 * panel's JSON, while the three-argument constructor builds entries whose section is known up
 * front.
 */
package obnefen.fourk.models;

import base.ContentType;

import com.google.gson.annotations.SerializedName;

/**
 * A live, movie or series category. The panel sends category_id/category_name; the app's own
 * categories (all_id, fav_id, lock_id, resume_id ...) are built with the constructor.
 */
public class CategoryModel {

    /**
     * Gson reads "category_id" but also accepts a plain "id" key, so both shapes of answer land in
     * the same field.
     */
    @SerializedName(value = "category_id", alternate = {"id"})
    private String id;
    @SerializedName(value = "category_name", alternate = {"name"})
    private String name;
    /** Which section the category belongs to; set by the app, not sent by the panel. */
    private ContentType type;

    public CategoryModel() {
    }

    public CategoryModel(String id, String name, ContentType type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ContentType getType() {
        return type;
    }
}
