/*
 * Holds the account details Gson reads from the login answer, handing each value on as sent.
 */
package obnefen.fourk.models;

/**
 * The panel's "user_info" (player_api.php login answer). exp_date is in Unix seconds, null or 0
 * when the account does not expire.
 */
public class LoginModel {

    private String username;
    /**
     * A boxed Long, so a missing or null exp_date stays null instead of turning into 0. Callers
     * must check for both null and 0 before reading it as a time.
     */
    private Long exp_date;
    private String active_cons;
    private String max_connections;

    public String getUsername() {
        return username;
    }

    public Long getExp_date() {
        return exp_date;
    }

    public String getActive_cons() {
        return active_cons;
    }

    public String getMax_connections() {
        return max_connections;
    }
}
