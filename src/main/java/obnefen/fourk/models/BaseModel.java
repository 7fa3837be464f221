/*
 * Subclasses supply the image and the display name, so one card layout can show every kind of
 * item.
 */
package obnefen.fourk.models;

/**
 * A poster card item (live channel, movie or series): the image rows show getImage() and
 * getName().
 */
public abstract class BaseModel {

    public abstract String getImage();

    public abstract String getName();
}
