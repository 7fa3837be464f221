/*
 * Applies full-screen window settings to a dialog, and does nothing when the dialog or its window
 * is null.
 */
package com.zalnevio.status;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Makes a dialog's window cover the whole screen: full size, no dim, opaque background, keeps the
 * screen on and hides the system bars (called before and after show()).
 */
public final class UpdateWindow {

    private UpdateWindow() {
    }

    public static void fill(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // An opaque black background replaces the dialog's default one, so nothing behind it shows
        // through.
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Dimming is cleared because the window already covers the whole screen.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Sticky immersive mode lets a swipe reveal the system bars briefly, after which they hide
        // again on their own.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
