/*
 * Holds one decoded language entry, pairing its code and display name with the WordModels that
 * carry its UI strings.
 */
package obnefen.fourk.models;

/**
 * One language of assets/languages.json, a JSON list of
 * {"code": "en", "name": "English", "words": {"ok": "OK", "cancel": "Cancel", ...}}.
 */
public class LanguageModel {

    private String code;
    private String name;
    /**
     * Null when an entry has no "words" object.
     */
    private WordModels words;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public WordModels getWords() {
        return words;
    }
}
