/*
 * Positive-button handler that sends the user to a store page for the missing external player. It
 * closes the dialog first, then starts a view intent on the market scheme and, if no activity
 * handles that, retries with the matching web page. kind only identifies the calling screen.
 */
package app.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * OK of the "install external player?" dialog (movie browse kind 1, movie details kind 0, series
 * details kind 2): opens the store page of the missing player, VLC for player 1, MX Player for
 * player 2; the web store when no market app is present.
 */
public final class InstallPlayerClickListener implements DialogInterface.OnClickListener {
    public static final String VLC_PACKAGE = "org.videolan.vlc";
    public static final String MX_PACKAGE = "com.mxtech.videoplayer.ad";

    public final Fragment fragment;
    public final int player;
    public final int kind;

    public InstallPlayerClickListener(Fragment fragment, int player, int kind) {
        this.fragment = fragment;
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Context context = fragment.getContext();
        // The fragment may already be detached when the button fires; in that case nothing is
        // opened.
        if (context == null) {
            return;
        }
        // Only player 1 selects the first package; every other value, including 0, selects the
        // second.
        String packageName = player == 1 ? VLC_PACKAGE : MX_PACKAGE;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets the store start as its own task from whatever context the fragment
        // returns.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }
}
