/*
 * Holds the token from the subtitle service's login answer, null when the answer has none.
 */
package obnefen.fourk.models;

/**
 * The subtitle service's login answer: the session token and the service's base URL.
 */
public class SubTitleUserModel {

    private String token;

    public String getToken() {
        return token;
    }

}
