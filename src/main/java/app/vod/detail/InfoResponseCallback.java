/*
 * Retrofit callback that turns one movie or series info request into a single
 * ResultCallback.invoke call, casting the body by kind.
 */
package app.vod.detail;

import app.functions.ResultCallback;

import obnefen.fourk.models.InfoSerie;
import obnefen.fourk.models.MovieInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes the movie info (kind 0) or series info to the callback, or null when the
 * request fails or has no body.
 */
public final class InfoResponseCallback implements Callback {
    public final int kind; public final ResultCallback owner;
    public InfoResponseCallback(ResultCallback owner, int kind) { this.kind = kind; this.owner = owner; }
    /**
     * A network failure invokes the owner with null for every kind, so consumers must handle null.
     */
    @Override public final void onFailure(Call call, Throwable t) {
        switch (kind) {
            case 0: { ResultCallback cb = owner; cb.invoke(null); break; }
            default: { ResultCallback cb = owner; cb.invoke(null); break; }
        }
    }
    @Override public final void onResponse(Call call, Response response) {
        switch (kind) {
            // A non-2xx status or an empty body also yields null, so null doesn't tell a failure
            // from an empty reply.
            case 0: { ResultCallback cb = owner; MovieInfoResponse body = response.isSuccessful() && response.body() != null ? (MovieInfoResponse) response.body() : null; cb.invoke(body); break; }
            default: { ResultCallback cb = owner; InfoSerie body = response.isSuccessful() && response.body() != null ? (InfoSerie) response.body() : null; cb.invoke(body); break; }
        }
    }
}
