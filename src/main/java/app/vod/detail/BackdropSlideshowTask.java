package app.vod.detail;

import android.animation.ObjectAnimator;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Case 0 shows the next backdrop every 10 seconds; otherwise the content is
 * scrolled down over 8 seconds, repeated every 9 seconds.
 */
public final class BackdropSlideshowTask implements Runnable {
    /**
     * Runs on f.handler and always reposts itself; only removing it from that handler stops the
     * loop.
     */
    public final int kind; public final MovieDetailFragment owner;
    public BackdropSlideshowTask(MovieDetailFragment owner, int kind) { this.kind = kind; this.owner = owner; }
    @Override public final void run() {
        switch (kind) {
            // currentBackdropUrl holds the current backdrop; if unset or not found, the first is shown,
            // else the next with wraparound: 3 entries, index 2 goes to 0. Load errors are printed
            // and skipped.
            case 0: { MovieDetailFragment f = owner; if (!f.backdrops.isEmpty()) { try { int idx = -1; for (int i = 0; i < f.backdrops.size(); i++) { if (f.backdrops.get(i) != null && f.backdrops.get(i).equals(f.currentBackdropUrl)) { idx = i; break; } } if (idx == -1) { f.currentBackdropUrl = f.backdrops.get(0); } else { f.currentBackdropUrl = f.backdrops.get((idx + 1) % f.backdrops.size()); } Context ctx = ((Fragment) f).requireContext(); com.bumptech.glide.Glide.with(ctx).load(f.currentBackdropUrl).into(f.binding.backdropImage); } catch (Exception e) { e.printStackTrace(); } } f.handler.postDelayed(this, 10000); break; }
            // An 8 s animation every 9 s leaves about 1 s at the bottom; each run jumps back to
            // scrollY 0. The container needs a child.
            default: { MovieDetailFragment f = owner; ObjectAnimator anim = ObjectAnimator.ofInt(f.binding.scrollContainer, "scrollY", 0, f.binding.scrollContainer.getChildAt(0).getHeight()); anim.setDuration(8000); anim.start(); f.handler.postDelayed(this, 9000); break; }
        }
    }
}
