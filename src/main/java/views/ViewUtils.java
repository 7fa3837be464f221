/*
 * Inflates a layout with the LayoutInflater of parent's context; parent supplies only the context,
 * while root and attach decide where the new view goes.
 */
package views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Outlined LayoutInflater.from(parent.getContext()).inflate(layout, root, attach). */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }
}
