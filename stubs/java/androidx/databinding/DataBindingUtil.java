// Stand-in for the androidx.databinding runtime (the data-binding library is not served to this
// build): DataBindingUtil.inflate, which hands out the app's binding for a layout id.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public final class DataBindingUtil {
    private DataBindingUtil() {
    }

    /** Inflates the layout and returns its binding (looked up by layout id, as the real mapper does). */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, Object bindingComponent) {
        // bindingComponent is dropped here; the library's DataBindingUtil passes it on to the
        // binding it creates.
        return (T) DataBinderMapperImpl.inflate(inflater, layoutId, parent, attachToParent);
    }
}
