/*
 * Handles OK and Cancel for LanguageListFragment. Kind 0 takes the language at the fragment's
 * selectedIndex from its LanguageChoice and stores its code through the owning SettingsFragment's
 * prefs. It then reloads the main activity's words, rebuilds its menu, re-binds the current page's
 * text and dismisses. Any other kind only dismisses.
 */
package app.dialogs;

import android.view.View;

import app.data.AppSettings;
import app.settings.SettingsFragment;
import obnefen.fourk.models.LanguageModel;
import obnefen.fourk.pages.MainActivity;

import java.util.List;

public final class LanguageClickListener implements View.OnClickListener {

    public final int kind;

    public final LanguageListFragment fragment;

    public LanguageClickListener(LanguageListFragment languageListFragment, int i2) {
        this.kind = i2;
        this.fragment = languageListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LanguageListFragment languageListFragment = this.fragment;
                LanguageChoice choice = languageListFragment.languageSelection;
                int selectedIndex = languageListFragment.selectedIndex;
                // choice.owner must be a SettingsFragment, and choice.items must hold
                // LanguageModel entries with selectedIndex in range.
                SettingsFragment settingsFragment = (SettingsFragment) choice.owner;
                settingsFragment.prefs.setLanguage(((LanguageModel) choice.items.get(selectedIndex)).getCode());
                MainActivity mainActivity = settingsFragment.mainActivity;
                mainActivity.getClass();
                // setLanguage runs first. The words are then reloaded into localizedStrings before
                // the menu is rebuilt and the current page's text is re-bound.
                mainActivity.localizedStrings = AppSettings.getWords(mainActivity);
                mainActivity.buildMenuItems();
                mainActivity.currentFragment().bindText();
                languageListFragment.dismiss();
                return;
            default:
                this.fragment.dismiss();
                return;
        }
    }
}
