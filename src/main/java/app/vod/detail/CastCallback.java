/*
 * Retrofit callback that passes a cast request's result to MovieInfoFragment.updateCast. On a
 * network failure, an unsuccessful response or a missing body it passes an empty list instead,
 * which hides the cast section.
 */
package app.vod.detail;

import obnefen.fourk.models.CastResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CastCallback implements Callback {
    public final MovieInfoFragment fragment;

    public CastCallback(MovieInfoFragment movieInfoFragment) {

        this.fragment = movieInfoFragment;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        MovieInfoFragment.updateCast(this.fragment, new ArrayList());
    }


    @Override
    public void onResponse(Call call, Response response) {
        MovieInfoFragment movieInfoFragment = this.fragment;
        // An error response or an empty body is handled the same way as onFailure.
        if (response.body() == null || !response.isSuccessful()) {
            MovieInfoFragment.updateCast(movieInfoFragment, new ArrayList());
            return;
        }
        List cast = ((CastResponse) response.body()).getCast();
        MovieInfoFragment.updateCast(movieInfoFragment, cast);
    }
}
