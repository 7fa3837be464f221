/*
 * Reacts to the three outcomes of a PIN entry for one movie. Only a match opens that movie's
 * details; the other two outcomes show a toast. The fragment and the movie are fixed at
 * construction.
 */
package callbacks;

import android.widget.Toast;

import app.dialogs.PinCallback;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.search.SearchFragment;

/**
 * PIN result for an adult movie found by search (kind 15): the right PIN opens its details, an
 * empty or wrong one shows a message.
 */
public final class PinResultListener implements PinCallback {
    public final SearchFragment fragment;
    public final int kind;
    public final MovieModel model;

    public PinResultListener(SearchFragment fragment, int kind, MovieModel model) {
        this.fragment = fragment;
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void onEmpty() {
        // The context and the message are read from the fragment when the callback fires, not when
        // the listener is created.
        Toast.makeText(this.fragment.getContext(), this.fragment.labels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onMatch() {
        this.fragment.openMovieDetail(this.model);
    }

    @Override
    public final void onMismatch() {
        Toast.makeText(this.fragment.getContext(), this.fragment.labels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }
}
