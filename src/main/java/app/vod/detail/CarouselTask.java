/*
 * Runs two self-repeating jobs for the movie detail screen, chosen by kind: kind 0 steps the
 * backdrop through the fragment's imageUrls, and any other kind animates the scroll container
 * downward. Each run re-posts the same task on the fragment's main-thread handler. The loop
 * continues until onDestroyView removes the task.
 */
package app.vod.detail;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.ViewGroup;

public final class CarouselTask implements Runnable {
    
    /**
     * 0 selects the backdrop carousel; every other value selects the scroll animation.
     */
    public final int kind;
    public final MovieInfoFragment fragment;

    public CarouselTask(MovieInfoFragment movieInfoFragment, int kind) {
        this.kind = kind;
        this.fragment = movieInfoFragment;
    }

    @Override
    public final void run() {
        int i = this.kind;
        MovieInfoFragment movieInfoFragment = this.fragment;

        switch (i) {
            case 0:
                // Shows the next backdrop image, going back to the first after the last one.
                if (!movieInfoFragment.imageUrls.isEmpty()) {
                    try {
                        // Stays -1 when currentImageUrl is not in the list, as with the initial
                        // empty string, so the first image is shown.
                        int currentIndex = -1;
                        for (int index = 0; index < movieInfoFragment.imageUrls.size(); index++) {
                            if (movieInfoFragment.imageUrls.get(index) != null && ((String) movieInfoFragment.imageUrls.get(index)).equals(movieInfoFragment.currentImageUrl)) {
                                currentIndex = index;
                                break;
                            }
                        }

                        if (currentIndex == -1) {
                            movieInfoFragment.currentImageUrl = (String) movieInfoFragment.imageUrls.get(0);
                        } else {
                            // Wraps to the start: with 3 URLs and the current one at index 2, (2 +
                            // 1) % 3 gives index 0.
                            movieInfoFragment.currentImageUrl = (String) movieInfoFragment.imageUrls.get((currentIndex + 1) % movieInfoFragment.imageUrls.size());
                        }
                        Context context = movieInfoFragment.requireContext();
                        com.bumptech.glide.Glide.with(context).load(movieInfoFragment.currentImageUrl).into(movieInfoFragment.binding.backdropImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Re-posted even when the list is empty, so URLs added later are picked up within
                // 10 seconds.
                movieInfoFragment.handler.postDelayed(this, 10000L);
                break;
        
            default:
                // Scrolls the container down to the height of its first child.
                int[] values = new int[2];
                values[0] = 0;
                ViewGroup viewGroup = movieInfoFragment.binding.scrollContainer;
                values[1] = viewGroup.getChildAt(0).getHeight();
                ObjectAnimator animator = ObjectAnimator.ofInt(viewGroup, "scrollY", values);
                animator.setDuration(8000L);
                animator.start();
                // The 9-second delay is one second longer than the 8-second animation, so each
                // pass ends before the next one restarts from scrollY 0.
                movieInfoFragment.handler.postDelayed(this, 9000L);
                break;
        }
    }
}
