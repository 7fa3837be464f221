/*
 * Runs itself again through the fragment's handler, either cycling backdrop images or scrolling
 * the description. It keeps its place in the backdrop list between runs, and once a run finds the
 * binding or handler null it stops posting, which ends the loop. Each posted instance runs its own
 * loop, so posting it twice gives two loops.
 */
package app.series.player;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;

import java.util.List;

import obnefen.fourk.R;

/**
 * Repeating task of the series details screen: mode 0 shows the next backdrop of the series every
 * 10 s (when the layout has a backdrop image), other modes scroll the description over 8 s.
 */
public final class SeriesBackdropCycler implements Runnable {
    public final int mode;
    public final SeriesDetailsFragment fragment;
    /** Index of the backdrop shown last. */
    public int index = -1;

    public SeriesBackdropCycler(SeriesDetailsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SeriesDetailsFragment f = fragment;
        // Returning without posting again ends the loop for good.
        if (f.binding == null || f.handler == null) {
            return;
        }
        View root = f.binding.getRoot();
        if (mode == 0) {
            ImageView backdrop = root.findViewById(R.id.backdrop_image);
            List urls = f.infoSerie == null || f.infoSerie.getInfo() == null ? null : f.infoSerie.getInfo().getBackdrop_path();
            if (backdrop != null && urls != null && !urls.isEmpty()) {
                // With three URLs the index goes 0, 1, 2, 0, and so on.
                index = (index + 1) % urls.size();
                try {
                    // String.valueOf accepts non-string elements; a null element becomes the text
                    // "null".
                    Glide.with(backdrop.getContext()).load(String.valueOf(urls.get(index))).into(backdrop);
                } catch (Exception e) {
                    // A failed load is only logged, and the loop keeps running.
                    e.printStackTrace();
                }
            }
            // Posted again even when no image could be shown, so a backdrop list that arrives
            // later is still picked up.
            f.handler.postDelayed(this, 10000L);
        } else {
            View scroll = root.findViewById(R.id.description_scroll);
            if (scroll instanceof ScrollView && ((ScrollView) scroll).getChildCount() > 0) {
                // Every run starts again from the top and scrolls down to the full height of the
                // first child.
                ObjectAnimator animator = ObjectAnimator.ofInt(scroll, "scrollY", 0, ((ScrollView) scroll).getChildAt(0).getHeight());
                animator.setDuration(8000L);
                animator.start();
            }
            // 9000 ms against an 8000 ms animation leaves a one-second pause before the next
            // scroll.
            f.handler.postDelayed(this, 9000L);
        }
    }
}
