/*
 * Abstract FrameLayout holding a player, a settings popup with its adapter, an anchor view and two
 * option objects. Subclasses define what select does.
 */
package app.player.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import androidx.media3.common.Player;

/** Library piece: media3-ui PlayerControlView (its player, settings window and adapter). */
public abstract class TrackSelector extends FrameLayout {
    public boolean enabled;
    public Player player;
    public SettingsAdapter settingsAdapter;
    public PopupWindow dialog;
    public View anchor;
    public Object firstOption;
    public Object secondOption;

    public TrackSelector(Context context) {
        super(context);
    }

    /**
     * The anchor passed here is separate from the stored anchor field.
     */
    public abstract void select(Object option, View anchor);

    public static class SettingsAdapter {
        public Object subTexts;
    }
}
