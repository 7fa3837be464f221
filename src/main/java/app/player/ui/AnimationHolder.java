/*
 * Holds a fade-in and a fade-out animator; subclasses define reset.
 */
package app.player.ui;

import android.animation.Animator;

/** Library piece: media3-ui PlayerControlViewLayoutManager animations. */
public abstract class AnimationHolder {
    public Animator fadeIn;
    public Animator fadeOut;

    public abstract void reset();
}
