/*
 * Abstract base with two lists, created empty, of column ranges and their grid views. Subclasses
 * restyle one item per call and report whether the picker is active.
 */
package app.leanback;

import android.view.View;
import androidx.leanback.widget.VerticalGridView;
import java.util.ArrayList;
import java.util.List;

/** Library piece: leanback Picker (its columns, column views and item state update). */
public abstract class GridPresenter {
    public final List<PageRange> ranges = new ArrayList<>();
    public final List<VerticalGridView> gridViews = new ArrayList<>();

    public abstract void updateItemState(View view, boolean selected, int columnIndex, boolean runAnimation);

    public abstract boolean isActivated();
}
