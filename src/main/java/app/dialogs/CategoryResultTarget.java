/*
 * Immutable value object that bundles a category type, a request mode and the receiving fragment;
 * it only carries data and has no behaviour of its own.
 */
package app.dialogs;

import androidx.fragment.app.Fragment;

/**
 * Where CategoryVisibilityFragment posts its "requestKey" result: the category type that changed
 * (0 live, 1 VOD, 2 series), the request mode and the fragment whose FragmentManager receives it.
 */
public final class CategoryResultTarget {
    public final int type;
    public final int mode;
    public final Fragment fragment;

    public CategoryResultTarget(int type, int mode, Fragment fragment) {
        this.type = type;
        this.mode = mode;
        this.fragment = fragment;
    }
}
