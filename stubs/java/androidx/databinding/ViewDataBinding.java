// Stand-in for the androidx.databinding runtime (the data-binding library is not served to this
// build): the base class of the hand-written bindings, with just the members they use.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every binding: holds the root view of the inflated layout. The bindings find their
 * views by id themselves, so nothing here observes or rebinds anything.
 */
public abstract class ViewDataBinding {
    private final View root;

    /**
     * bindingComponent and localFieldCount are ignored; the library class uses them to set up its
     * component and observed fields.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    /** Inflates a layout into its binding (public here: the app calls it directly for some bindings instead of their own inflate). */
    public static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, bindingComponent);
    }

    /** The outermost view of the binding's layout. */
    public View getRoot() {
        return root;
    }
}
