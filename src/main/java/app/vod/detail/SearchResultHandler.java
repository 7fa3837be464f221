/*
 * Callback object used by two flows of MovieInfoFragment. As an ActivityResultCallback, it turns a
 * returned search key into a SearchFragment attached to the main activity. As an
 * OnRefreshListener, its perform reloads the repository's favorites into the fragment's settings.
 * kind records which use created it: 2 for the result launcher, 0 for removing a favorite and 1
 * for adding one. Both perform branches do the same work.
 */
package app.vod.detail;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import obnefen.fourk.pages.MainActivity;

import app.data.ChannelRepository;
import app.core.OnRefreshListener;

public final class SearchResultHandler implements OnRefreshListener, ActivityResultCallback {

    public final int kind;
    public final MovieInfoFragment fragment;

    public SearchResultHandler(MovieInfoFragment movieInfoFragment, int kind) {
        this.kind = kind;
        this.fragment = movieInfoFragment;
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        MovieInfoFragment movieInfoFragment = this.fragment;
        // -1 is Activity.RESULT_OK; a result that is cancelled or has no data opens nothing.
        if (result.getResultCode() == -1) {
            Intent intent = result.getData();
            if (intent != null) {
                // Null when the extra is absent; it is passed on to the search arguments
                // unchanged.
                String stringExtra = intent.getStringExtra("search_key");
                MainActivity mainActivity = movieInfoFragment.activity;
                obnefen.fourk.search.SearchFragment searchFragment = new obnefen.fourk.search.SearchFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag", "search");
                bundle.putString("search_key", stringExtra);
                searchFragment.mainActivity = mainActivity;
                searchFragment.setArguments(bundle);
                mainActivity.attachFragment(searchFragment);
            }
        }
    }

    public void perform() {
        switch (this.kind) {
            case 0:
                MovieInfoFragment movieInfoFragment = this.fragment;
                movieInfoFragment.settings.setFavorites(ChannelRepository.getInstance(movieInfoFragment.getContext()).getFavorites());
                break;
        
            default:
                MovieInfoFragment movieInfoFragment2 = this.fragment;
                movieInfoFragment2.settings.setFavorites(ChannelRepository.getInstance(movieInfoFragment2.getContext()).getFavorites());
                break;
        }
    }
}
