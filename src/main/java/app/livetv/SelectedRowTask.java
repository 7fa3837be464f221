package app.livetv;

import java.util.ArrayList;

import obnefen.fourk.models.BaseModel;
import obnefen.fourk.models.CategoryModel;

/**
 * Runnable posted on LiveTvFragment.handler. Kind 0 (select) refreshes the header and the banner
 * of the selected row; kind 1 (focus) gives the focus back to the saved card.
 */
public final class SelectedRowTask implements Runnable {
    public final LiveTvFragment fragment;
    public final int kind;

    public SelectedRowTask(LiveTvFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.binding == null) {
            return;
        }
        if (this.kind == 0) {
            int row = fragment.selectedPosition;
            if (row < 0 || row >= fragment.categories.size()) {
                return;
            }
            fragment.updateHeader(row);
            ArrayList images = new ArrayList();
            for (Object item : fragment.loadContent((CategoryModel) fragment.categories.get(row))) {
                String image = ((BaseModel) item).getImage();
                if (image != null && !image.isEmpty()) {
                    images.add(image);
                }
            }
            fragment.showHeaderImage(images);
        } else {
            fragment.scrollToPosition(fragment.selectedPosition, fragment.selectedSubPosition);
        }
    }
}
