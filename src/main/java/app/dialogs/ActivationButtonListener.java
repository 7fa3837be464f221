/*
 * Handles clicks in the activation dialog. The action number fixed at construction picks the
 * behavior: 0 is the primary button, 1 the secondary, 2 reload, and 3 and 4 the copy icons. The
 * first three actions read a BaseActivity from the dialog's state payload, call one of its
 * methods, then dismiss. The copy actions put a view's text on the clipboard.
 */
package app.dialogs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.base.BaseActivity;
import app.data.AppSettings;

public final class ActivationButtonListener implements View.OnClickListener {

    public final int action;
    public final ActivationDialog dialog;

    public ActivationButtonListener(ActivationDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ActivationDialog owner = this.dialog;
                // state.count decides the branch here, not the dialog's mode field. The payload
                // must be a BaseActivity, or the cast throws.
                int count = owner.state.count;
                BaseActivity baseActivity = (BaseActivity) owner.state.payload;
                // -1 means the activation is missing: exit on TV devices, otherwise open the management page
                if (count == -1) {
                    if (AppSettings.isTv(baseActivity)) {
                        baseActivity.onExit();
                    } else {
                        // A failed launch, such as no app handling the link, is swallowed, and
                        // dismiss() still runs afterwards.
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://portal.example/manage/"));
                            intent.addFlags(276856832);
                            baseActivity.startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    baseActivity.onContinue();
                }
                // Runs on every path of action 0, including after onExit.
                owner.dismiss();
                return;
            }
            case 1: {
                ActivationDialog owner = this.dialog;
                ((BaseActivity) owner.state.payload).onExit();
                owner.dismiss();
                return;
            }
            case 2: {
                ActivationDialog owner = this.dialog;
                ((BaseActivity) owner.state.payload).onReload();
                owner.dismiss();
                return;
            }
            case 3: {
                ActivationDialog owner = this.dialog;
                Context context = owner.getContext();
                // ActivationDialog fills expiryView with the MAC address, so that is what this
                // action copies.
                String text = owner.expiryView.getText().toString();
                // With no clipboard service nothing is copied and no toast shows. The copy actions
                // never call dismiss().
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
                if (clipboardManager != null) {
                    // Copied Text is only the clip's label. The pasted content is the view's text.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Copied Text", text));
                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            default: {
                ActivationDialog owner = this.dialog;
                Context context = owner.getContext();
                // Action 4, and any number other than 0 to 3, copies the device key text, which
                // ActivationDialog reads from the device_key preference.
                String text = owner.deviceKeyView.getText().toString();
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Copied Text", text));
                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
        }
    }
}
