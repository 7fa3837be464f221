/*
 * Wraps the home screen layout in typed references to its banner, title and list views, each found
 * once in the constructor. inflate always returns the layout root and adds it to parent itself
 * only when asked.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import obnefen.fourk.R;

/**
 * Binding of layout fragment_live_tv, written by hand as the data-binding compiler would generate it:
 * one field per view with an id that the code uses, found by id when the binding is made.
 * Layout fragment_live_tv: the home screen (banner, "latest" title, category rows).
 */
public final class FragmentLiveTvBinding extends ViewDataBinding {
    public final ImageView bannerImage;
    public final TextView titleText;
    public final RecyclerView recyclerView;

    private FragmentLiveTvBinding(View root) {
        // Registers no binding component and no observed fields with the base class.
        super(null, root, 0);
        bannerImage = root.findViewById(R.id.banner_image);
        titleText = root.findViewById(R.id.title_text);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static FragmentLiveTvBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the returned view is the layout root. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.fragment_live_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLiveTvBinding bind(View root) {
        return new FragmentLiveTvBinding(root);
    }
}
