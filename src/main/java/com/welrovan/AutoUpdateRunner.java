/*
 * Deferred task that finds the fragment tagged "settings" and, if it is a SettingsFragment, starts
 * an UpdateDownloader for the stored URL.
 */
package com.welrovan;

import app.settings.SettingsFragment;
import app.settings.UpdateDownloader;

import androidx.fragment.app.Fragment;

import obnefen.fourk.pages.MainActivity;

public final class AutoUpdateRunner implements Runnable {
    private MainActivity activity;
    private String url;

    public AutoUpdateRunner(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("settings");
        // If no fragment has that tag, or it is another type, the run does nothing.
        if (fragment instanceof SettingsFragment) {
            new UpdateDownloader((SettingsFragment) fragment).execute(new String[]{url});
        }
    }
}
