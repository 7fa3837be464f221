package app.livetv.channels;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focus bookkeeping of the live screen. Kind 0: the EPG and favourite buttons; kind 1: the channel
 * search field; kind 2: the category search field. While one of these views has the focus no grid
 * is recorded as focused, and a search field hides the soft keyboard when it loses the focus.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final LiveChannelBaseFragment fragment;
    public final int kind;

    public FocusListener(LiveChannelBaseFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.fragment.focusedGrid = -1;
            return;
        }
        if (this.kind == 1 || this.kind == 2) {
            Context context = view.getContext();
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
