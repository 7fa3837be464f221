package app.activity;

import androidx.fragment.app.FragmentManager;

/**
 * Library piece: the fragment host side of androidx FragmentActivity, as the movie
 * players' error listeners reach it; every player activity (app.base.PlayerHost) is one.
 */
public interface ComponentActivityHost {
    FragmentManager getSupportFragmentManager();

    default FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }
}
