package androidx.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import app.bindings.CatchUpBinding;
import app.databinding.SeriesDetailsBinding;
import bindings.FragmentLiveTvBinding;
import databinding.ChannelBinding;
import obnefen.fourk.R;

/**
 * The app's layout-id to binding map, as the data-binding compiler generates it for the app:
 * DataBindingUtil.inflate asks it for the binding of a layout.
 */
final class DataBinderMapperImpl {
    private DataBinderMapperImpl() {
    }

    static ViewDataBinding inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        if (layoutId == R.layout.fragment_live_tv) {
            return FragmentLiveTvBinding.inflate(inflater, parent, attachToParent);
        }
        if (layoutId == R.layout.fragment_channel_overlay) {
            return ChannelBinding.inflate(inflater, parent, attachToParent);
        }
        if (layoutId == R.layout.fragment_catch_up) {
            return CatchUpBinding.inflate(inflater, parent, attachToParent);
        }
        if (layoutId == R.layout.fragment_series_details) {
            return SeriesDetailsBinding.inflate(inflater, parent, attachToParent);
        }
        throw new IllegalArgumentException("no binding for layout " + layoutId);
    }
}
