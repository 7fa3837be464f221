/*
 * Acts on the PIN prompt shown before a movie of a locked category opens. An empty or wrong entry
 * toasts a message in the current UI language. Only a matching PIN hands the movie to
 * MovieDetailFragment.openMovieInfo, together with this fragment.
 */
package app.callbacks;

import android.widget.Toast;

import app.data.AppSettings;
import app.dialogs.PinCallback;
import app.vod.detail.MovieDetailFragment;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.WordModels;

/**
 * PIN result for a movie of an adult category (app.ui.ClickHandler, movie grid): an empty or
 * wrong PIN only shows its message, the right PIN opens the movie as a plain click would.
 * position is the movie's row in the grid.
 */
public final class LockCallback implements PinCallback {
    public final MovieDetailFragment fragment;
    public final int position;
    public final MovieModel movie;

    public LockCallback(MovieDetailFragment fragment, int position, MovieModel movie) {
        this.fragment = fragment;
        this.position = position;
        this.movie = movie;
    }

    @Override
    public void onEmpty() {
        // The words are looked up again on every call, so a language change made after the prompt
        // opened is reflected.
        WordModels words = AppSettings.getWords(fragment.getContext());
        Toast.makeText(fragment.getContext(), words.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMatch() {
        MovieDetailFragment.openMovieInfo(fragment, movie);
    }

    @Override
    public void onMismatch() {
        WordModels words = AppSettings.getWords(fragment.getContext());
        Toast.makeText(fragment.getContext(), words.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }
}
