/*
 * Turns the answer of a playlist check into a single onUrlChecked call. Success, HTTP error, parse
 * error and network failure each end in exactly one call to the listener.
 */
package app.network;

import app.dialogs.SubtitleSelectionListener;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the playlist check in AddPlaylistFragment; it tells the listener whether
 * the playlist can be used (onUrlChecked). kind 1 is an Xtream login (player_api.php): valid when
 * the panel accepts the credentials (user_info.auth is 1). kind 0 is any other link: valid when
 * its host answers at all.
 */
public final class PlaylistCheckCallback implements Callback<ResponseBody> {

    public final SubtitleSelectionListener listener;
    public final int kind;

    public PlaylistCheckCallback(SubtitleSelectionListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // For any kind other than 1, reaching onResponse is enough. Even an HTTP error status
        // counts as valid, because the host answered.
        if (kind != 1) {
            listener.onUrlChecked(true);
            return;
        }
        boolean valid = false;
        ResponseBody body = response.body();
        // A non-2xx status or a missing body leaves valid false.
        if (response.isSuccessful() && body != null) {
            try {
                JSONObject userInfo = new JSONObject(body.string()).optJSONObject("user_info");
                // optString turns a numeric auth into text, so both "auth":1 and "auth":"1" pass,
                // while 0 or a missing key fails.
                valid = userInfo != null && "1".equals(userInfo.optString("auth"));
            } catch (Exception e) {
                // Malformed JSON or an unreadable body counts as invalid rather than escaping the
                // callback.
                valid = false;
            }
        }
        listener.onUrlChecked(valid);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // No answer at all means invalid, whatever the kind.
        listener.onUrlChecked(false);
    }
}
