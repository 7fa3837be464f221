/*
 * Handles the OK and Cancel buttons of ColorPickerFragment. Action 0 is OK and any other value
 * cancels. OK reads the chosen color string from the array the picker is showing. It writes that
 * string into the SubtitleSettingsDialog held by the fragment's target, tints that dialog's
 * matching preview, then dismisses.
 */
package app.dialogs;

import android.graphics.Color;
import android.view.View;

import app.data.ChannelFlagUpdate;

/**
 * Click listener for color picker OK/Cancel buttons.
 */
public final class ColorPickClickListener implements View.OnClickListener {
    public final int action;
    public final ColorPickerFragment owner;

    public ColorPickClickListener(ColorPickerFragment fragment, int idx) {
        this.action = idx;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Store the selected color on the subtitle settings dialog and show it
                ColorPickerFragment fragment = this.owner;
                // The picker's isTextColor chooses which array is read. The update's own
                // forTextColor chooses which settings field and preview are written. The two flags
                // are set independently.
                ChannelFlagUpdate update = fragment.target;
                String selectedColor;
                if (fragment.isTextColor) {
                    selectedColor = fragment.colorValues[fragment.selectedIndex];
                } else {
                    selectedColor = fragment.backgroundValues[fragment.selectedIndex];
                }
                // The cast requires the target's dialog to be a SubtitleSettingsDialog; any other
                // type throws ClassCastException.
                SubtitleSettingsDialog settings = (SubtitleSettingsDialog) update.dialog;
                if (update.forTextColor) {
                    settings.textColor = selectedColor;
                    settings.textColorPreview.setBackgroundColor(Color.parseColor(selectedColor));
                } else {
                    settings.backgroundColor = selectedColor;
                    settings.backgroundColorPreview.setBackgroundColor(Color.parseColor(selectedColor));
                }
                fragment.dismiss();
                break;
            default:
                // Cancel
                this.owner.dismiss();
                break;
        }
    }
}
