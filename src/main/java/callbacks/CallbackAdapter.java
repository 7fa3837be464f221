/*
 * Turns each Retrofit outcome into exactly one commit call, so the target receives a single result
 * per request however the request ends.
 */
package callbacks;

import app.dialogs.ForwardingCallback;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that reads a JSON answer and hands it to ForwardingCallback.commit: the
 * parsed object for a successful answer, null for an error answer, an unreadable body or a failed
 * call. kind 22 is the subtitle-service login (the only kind in use).
 */
public final class CallbackAdapter implements Callback<ResponseBody> {

    public final int kind;
    public final ForwardingCallback target;

    public CallbackAdapter(int kind, ForwardingCallback target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Starts as null, so a non-2xx status or an empty body reaches commit as null.
        JSONObject json = null;
        ResponseBody body = response.body();
        if (response.isSuccessful() && body != null) {
            // body.string() reads the whole body and closes it. A read failure or invalid JSON is
            // caught here and also ends as null.
            try {
                json = new JSONObject(body.string());
            } catch (Exception e) {
                json = null;
            }
        }
        target.commit(json);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        target.commit(null);
    }
}
