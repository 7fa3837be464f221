/*
 * Drives one full-screen, non-cancelable update progress dialog held in static fields, so any
 * caller can advance it. show builds the dialog from layout and view ids looked up by name at
 * runtime. stage and complete then set its status text, bar and percent, and hide dismisses it and
 * clears every reference. Each updater checks its views for null, so calls before show or after
 * hide change no views.
 */
package com.welrovan;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnevio.status.UpdateWindow;

public final class UpdateProgress {
    private static Dialog dialog;
    private static TextView status;
    private static TextView percent;
    private static ProgressBar bar;
    private static TextView channels;
    private static TextView movies;
    private static TextView series;

    public static void show(final Context context) {
        // Dismisses any earlier dialog first, so only one exists and the static views never point
        // at an old layout.
        hide();
        if (context == null) return;
        Resources res = context.getResources();
        int layout = res.getIdentifier("dialog_content_update", "layout", context.getPackageName());
        // getIdentifier returns 0 when the layout is not found, and then no dialog is created.
        if (layout == 0) return;
        View view = LayoutInflater.from(context).inflate(layout, null);
        status = (TextView) view.findViewById(res.getIdentifier("update_status", "id", context.getPackageName()));
        percent = (TextView) view.findViewById(context.getResources().getIdentifier("update_percent", "id", context.getPackageName()));
        bar = (ProgressBar) view.findViewById(context.getResources().getIdentifier("update_bar", "id", context.getPackageName()));
        channels = (TextView) view.findViewById(context.getResources().getIdentifier("update_step_channels", "id", context.getPackageName()));
        movies = (TextView) view.findViewById(context.getResources().getIdentifier("update_step_movies", "id", context.getPackageName()));
        series = (TextView) view.findViewById(context.getResources().getIdentifier("update_step_series", "id", context.getPackageName()));
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        UpdateWindow.fill(dialog);
        dialog.show();
        UpdateWindow.fill(dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public static void stage(String text) {
        if (status == null) return;
        status.setText(text);
        // The stage is chosen by substring, checked in this order: text containing "canales" sets
        // 18%, "peliculas" 62%, "series" 88%. The first match wins, and any other text changes
        // only the status line.
        if (text.contains("canales")) {
            if (bar != null) bar.setProgress(18, true);
            if (percent != null) percent.setText("18%");
        } else if (text.contains("peliculas")) {
            if (bar != null) bar.setProgress(62, true);
            if (percent != null) percent.setText("62%");
            if (movies != null) movies.setTextColor(0xFFFF263B);
        } else if (text.contains("series")) {
            if (bar != null) bar.setProgress(88, true);
            if (percent != null) percent.setText("88%");
            if (series != null) series.setTextColor(0xFFFF263B);
        }
    }

    /**
     * Sets 92% at once, so a finishing state shows before markReady moves everything to 100%.
     */
    public static void complete(final View decor) {
        if (status != null) status.setText("Finalizando actualizacion...");
        if (bar != null) bar.setProgress(92, true);
        if (percent != null) percent.setText("92%");
        // Shows the completed state, then closes the dialog 300 ms later.
        if (decor != null) {
            decor.post(new Runnable() {
                public void run() {
                    markReady();
                    decor.postDelayed(new Runnable() {
                        public void run() { hide(); }
                    }, 300);
                }
            });
        } else {
            // With no view to post on, the ready state and dismissal run back to back on the
            // calling thread, so the 100% state has no chance to be drawn.
            markReady();
            hide();
        }
    }

    public static void markReady() {
        if (status != null) status.setText("Actualizacion completada");
        // Animation is off here, so the bar jumps straight to 100, unlike the animated stage
        // steps.
        if (bar != null) bar.setProgress(100, false);
        if (percent != null) percent.setText("100%");
    }

    public static void hide() {
        // A failing dismiss is swallowed, so the references below are still cleared.
        try { if (dialog != null) dialog.dismiss(); } catch (Exception ignored) {}
        // Clearing the statics drops the views and the dialog, and turns later stage or markReady
        // calls into no-ops.
        dialog = null;
        status = null;
        percent = null;
        bar = null;
        channels = null;
        movies = null;
        series = null;
    }
}
