/*
 * Holds one track choice as three strings fixed at construction with no setters, so changing a
 * value means building a new object.
 */
package obnefen.fourk.models;

/**
 * An audio or subtitle track offered in the track dialog: language code, shown name and the
 * track's label.
 */
public class TrackInfoObj {

    private final String langCode;
    private final String name;
    private final String label;

    public TrackInfoObj(String langCode, String name, String label) {
        this.langCode = langCode;
        this.name = name;
        this.label = label;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }
}
