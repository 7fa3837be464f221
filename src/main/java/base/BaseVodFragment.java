/*
 * Supplies the shared state and the default hooks of the section fragments. Every hook here either
 * does nothing or returns false, so a subclass overrides only what it needs. onAttach fills tag,
 * labels and settings before any view is created, so subclasses can read them from onCreateView
 * onwards.
 */
package base;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import app.data.AppSettings;
import app.data.ChannelRepository;
import obnefen.fourk.models.WordModels;

/**
 * Base of every section fragment shown in MainActivity's container. Holds the section tag, the UI
 * words and the prefs helper, and the hooks MainActivity calls: keys, navigation, menu collapse,
 * focus and label refresh.
 */
public class BaseVodFragment extends Fragment {

    /** The section this fragment shows (MainActivity compares it with its current section). */
    public String tag = "";
    /** The UI words in the chosen language. */
    public WordModels labels = new WordModels();
    /** The "PREF" preferences helper. */
    public ChannelRepository settings;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Guarded so that a fragment attached a second time keeps its existing helper instead of
        // building another one.
        if (settings == null) {
            settings = new ChannelRepository(context, 0);
        }
        // Reloaded on every attach, so a language chosen while the fragment was detached is picked
        // up.
        labels = AppSettings.getWords(context);
        Bundle args = getArguments();
        // A missing argument bundle or a null tag leaves the previous value in place, which starts
        // as the empty string.
        if (args != null && args.getString("tag") != null) {
            tag = args.getString("tag");
        }
    }

    /** A key the activity passes on; true when the fragment used it. */
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    /** True while the fragment uses left/right itself, so MainActivity must not open its menu. */
    public boolean isConsumingNavigation() {
        return false;
    }

    /** The side menu closed: focus goes back into the fragment. */
    public void onMenuCollapsed() {
        // The result of restoreFocus is ignored. The default implementation returns false and
        // moves nothing.
        restoreFocus();
    }

    /** Puts the focus back on the item selected before; true when it could. */
    public boolean restoreFocus() {
        return false;
    }

    /** Puts the focus on the fragment's first control; true when it could. */
    public boolean requestInitialFocus() {
        return false;
    }

    /** Re-reads the words (after a language change) and sets the labels; subclasses add their views. */
    public void bindText() {
        // Before attach or after detach there is no context, and the current labels are kept
        // unchanged.
        if (getContext() != null) {
            labels = AppSettings.getWords(getContext());
        }
    }
}
