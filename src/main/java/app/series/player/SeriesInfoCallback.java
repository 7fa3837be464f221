/*
 * Forwards the answer of the series info request to a result callback, as long as the fragment is
 * still added to its activity.
 */
package app.series.player;

import app.functions.ResultCallback;
import obnefen.fourk.models.InfoSerie;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Series info request of the details screen: hands the InfoSerie (or null on failure or an empty
 * answer) to the result callback while the fragment is still attached.
 */
public final class SeriesInfoCallback implements Callback<InfoSerie> {
    public final SeriesDetailsFragment fragment;
    public final ResultCallback callback;

    public SeriesInfoCallback(SeriesDetailsFragment fragment, ResultCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<InfoSerie> call, Response<InfoSerie> response) {
        // A detached fragment drops the answer, and the callback is not invoked at all.
        if (!fragment.isAdded()) {
            return;
        }
        // A non-2xx status gives null, and a successful answer with no body gives null through
        // body().
        callback.invoke(response.isSuccessful() ? response.body() : null);
    }

    @Override
    public void onFailure(Call<InfoSerie> call, Throwable t) {
        if (!fragment.isAdded()) {
            return;
        }
        callback.invoke(null);
    }
}
