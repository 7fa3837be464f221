/*
 * Runs one of two self-repeating tasks on the fragment's handler, chosen by mode: mode 0 steps the
 * backdrop image through the fragment's URL list, and any other mode animates the description
 * scroll. Each run posts itself again, so the loop lasts until the task is removed from that
 * handler.
 */
package app.series.player;

import android.animation.ObjectAnimator;
import android.content.Context;

public final class BackdropCycler
implements Runnable {
    /**
     * Zero falls through case 0 to the backdrop code after the switch; every other value takes the
     * default branch.
     */
    public final int mode;
    public final SeriesDetailFragment fragment;

    public BackdropCycler(SeriesDetailFragment seriesDetailFragment, int mode) {
        this.mode = mode;
        this.fragment = seriesDetailFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                // scroll the description down over 8 seconds, then repeat
                int[] scrollRange = new int[]{0, this.fragment.binding.descriptionScroll.getChildAt(0).getHeight()};
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this.fragment.binding.descriptionScroll, "scrollY", scrollRange);
                objectAnimator.setDuration(8000L);
                objectAnimator.start();
                // Reposting after 9 seconds leaves about a one-second pause after the 8-second
                // animation.
                this.fragment.handler.postDelayed(this, 9000L);
                return;
            }
            case 0: 
        }
        // show the next backdrop image every 10 seconds
        SeriesDetailFragment seriesDetailFragment = this.fragment;
        if (!seriesDetailFragment.backdropUrls.isEmpty()) {
            try {
                int index;
                for (index = 0; index < seriesDetailFragment.backdropUrls.size(); ++index) {
                    if (seriesDetailFragment.backdropUrls.get(index) != null && ((String)seriesDetailFragment.backdropUrls.get(index)).equals(seriesDetailFragment.currentBackdropUrl)) {
                        break;
                    }
                }
                // The search ends at the list size when the shown URL is absent, so the first URL
                // is used.
                if (index == seriesDetailFragment.backdropUrls.size()) {
                    seriesDetailFragment.currentBackdropUrl = (String)seriesDetailFragment.backdropUrls.get(0);
                } else {
                    // Wraps around: with 3 URLs and the current one at index 2, (2 + 1) % 3 picks
                    // index 0.
                    seriesDetailFragment.currentBackdropUrl = (String)seriesDetailFragment.backdropUrls.get((index + 1) % seriesDetailFragment.backdropUrls.size());
                }
                Context context = seriesDetailFragment.requireContext();
                com.bumptech.glide.Glide.with(context).load(seriesDetailFragment.currentBackdropUrl).into(seriesDetailFragment.binding.backdropImage);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        seriesDetailFragment.handler.postDelayed(this, 10000L);
    }
}
