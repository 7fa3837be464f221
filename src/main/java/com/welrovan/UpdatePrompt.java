/*
 * Offers an update when the app info carries an APK link. A static flag makes further show calls
 * return until a button or clear resets it. Choosing to update switches the main activity to its
 * settings section, then schedules AutoUpdateRunner with the link 700 ms later.
 */
package com.welrovan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import obnefen.fourk.models.AppInfoModel;
import obnefen.fourk.pages.MainActivity;

public final class UpdatePrompt {
    private static boolean showing = false;

    public static void show(final Context context, final AppInfoModel info) {
        if (showing || context == null || info == null) return;
        final String apk = info.getApk_link();
        if (apk == null || apk.isEmpty()) return;
        showing = true;
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle("Nueva version disponible");
        b.setMessage("Hay una actualizacion de ATV 2.0 lista para instalar.");
        b.setCancelable(false);
        b.setPositiveButton("Actualizar ahora", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface d, int w) {
                showing = false;
                // The context passed to show must be a MainActivity, or this cast fails.
                MainActivity activity = (MainActivity) context;
                activity.currentSection = "settings";
                activity.showCurrentSection();
                View decor = ((Activity) activity).getWindow().getDecorView();
                // The runner looks up the settings fragment by tag, so it is posted after the
                // section switch rather than run at once.
                decor.postDelayed(new AutoUpdateRunner(activity, apk), 700);
            }
        });
        b.setNegativeButton("Despues", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface d, int w) { showing = false; }
        });
        b.show();
    }

    public static void clear() { showing = false; }
}
