/*
 * Dialog callback bound to the main activity: dismissal sets a new image on exitIcon, a positive
 * answer calls exitApp, and a negative answer does nothing.
 */
package app.ui;

import app.dialogs.DialogCallback;

import obnefen.fourk.pages.MainActivity;

public final class ActivityCallback implements DialogCallback {
    public final MainActivity activity;

    public ActivityCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDismissed() {
        this.activity.exitIcon.setImageResource(2131231085);
    }

    @Override
    public final void onNegative() {
    }

    @Override
    public final void onPositive() {
        int state = MainActivity.DEFAULT_STATE;
        this.activity.exitApp();
    }
}
