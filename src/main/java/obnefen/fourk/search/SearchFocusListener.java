/*
 * Listens for focus on a search-screen view and, each time the view gains focus, sets the main
 * activity's leftNavAllowed flag to true; losing focus changes nothing.
 */
package obnefen.fourk.search;

import android.view.View;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final SearchFragment fragment;


    public SearchFocusListener(SearchFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.fragment.mainActivity.leftNavAllowed = true;
        }
    }
}
