/*
 * Keeps a final reference to the credits screen so that a click on a credits row can be routed
 * back to that activity. The class itself only stores this target.
 */
package app.vod.detail;

import obnefen.fourk.pages.movie.MovieCreditActivity;

/**
 * Row callback of the credits list (ClickHandler kind 7): the click goes to
 * target.onCreditClick(MovieCreditModel) of the credits screen.
 */
public final class MovieCreditCallback {
    public final MovieCreditActivity target;

    public MovieCreditCallback(MovieCreditActivity target) {
        this.target = target;
    }
}
