/*
 * Builds a login screen around an activity's existing user, password and login controls, and polls
 * a panel endpoint to decide whether the toggle that reveals those controls is shown. renderFourK
 * lays out the views and wires the toggle to show or hide the fields column. It then calls bind,
 * which starts a repeating refresh on the main looper: each round runs fetch on a background
 * thread and posts the boolean back to the UI. Polling repeats every five seconds until the
 * activity is finishing or the toggle is detached from its window.
 */
package tv.atv.manual;

import api.ApiClientFactory;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * One panel setting decides whether manual access is available. This class
 * redraws the existing login controls and shows the manual access toggle only
 * while the panel allows it.
 */
public final class ManualAccess {
    private static final int RED = 0xFFBE102B;
    private static final int SUBTLE = 0xFFB9BEC8;

    /**
     * Hides both views at once, so nothing appears until a fetch answers true. Polling waits until
     * disclosure is attached, because each round checks isAttachedToWindow and would otherwise end
     * at its first run.
     */
    public static void bind(Activity activity, String app, String mac, View disclosure, View fields) {
        Handler ui = new Handler(Looper.getMainLooper());
        disclosure.setVisibility(View.GONE);
        fields.setVisibility(View.GONE);
        Runnable refresh = new Runnable() {
            @Override public void run() {
                // Returning here without scheduling another round is what ends the loop.
                if (activity.isFinishing() || !disclosure.isAttachedToWindow()) return;
                // fetch blocks on network I/O for up to two 3500 ms timeouts, so it runs off the
                // main thread; every round starts a new thread.
                new Thread(() -> {
                    boolean enabled = fetch(app, mac);
                    ui.post(() -> {
                        // The check is repeated because the activity may have finished or the view
                        // detached while the request was in flight.
                        if (activity.isFinishing() || !disclosure.isAttachedToWindow()) return;
                        if (!enabled) {
                            // Clicking the toggle, rather than only hiding fields, runs its
                            // listener, which also resets the arrow and content description. The
                            // next line still forces fields to GONE in case the click changed
                            // nothing.
                            if (fields.getVisibility() == View.VISIBLE) disclosure.performClick();
                            fields.setVisibility(View.GONE);
                        }
                        disclosure.setVisibility(enabled ? View.VISIBLE : View.GONE);
                        // Inside the lambda, this is the enclosing refresh Runnable, since lambdas
                        // do not rebind it. The next round is therefore timed five seconds after
                        // this result is applied, not on a fixed clock.
                        ui.postDelayed(this, 5000);
                    });
                }, "ATV manual access").start();
            }
        };
        if (disclosure.isAttachedToWindow()) {
            ui.post(refresh);
        } else {
            disclosure.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View view) {
                    // The listener removes itself on first attach, so only one polling loop
                    // starts; after a detach the loop is not restarted here.
                    view.removeOnAttachStateChangeListener(this);
                    ui.post(refresh);
                }
                @Override public void onViewDetachedFromWindow(View view) {}
            });
        }
    }

    /**
     * Returns true only for a 200 response whose body parses as a JSON object with manual_access
     * true. Any other status, a timeout, an exception or malformed JSON yields false; for example,
     * a body of {} gives false through optBoolean's default.
     */
    private static boolean fetch(String app, String mac) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ApiClientFactory.host("https://manual-panel.example/") + app + "/api/auth.php?manual_access=1").openConnection();
            connection.setConnectTimeout(3500);
            connection.setReadTimeout(3500);
            connection.setUseCaches(false);
            // The device MAC travels in a request header rather than in the query string.
            connection.setRequestProperty("X-ATV-Device", mac);
            if (connection.getResponseCode() != 200) return false;
            try (InputStream input = connection.getInputStream()) {
                // Only the first 256 bytes of the response are read.
                byte[] bytes = new byte[256];
                int length = 0;
                // A single read may return fewer bytes than requested, so the loop keeps reading
                // until the buffer is full or the stream ends. If the body is longer than the
                // buffer, the text is cut there; a cut JSON object fails to parse and the catch
                // returns false.
                while (length < bytes.length) {
                    int read = input.read(bytes, length, bytes.length - length);
                    if (read == -1) break;
                    length += read;
                }
                return new JSONObject(new String(bytes, 0, length, "UTF-8")).optBoolean("manual_access", false);
            }
        } catch (Exception ignored) {
            return false;
        } finally {
            // Runs on every exit path, including the early return for a non-200 status.
            if (connection != null) connection.disconnect();
        }
    }

    /** Builds the login layout around the supplied existing controls. */
    public static void renderFourK(Activity activity, String mac, EditText user, EditText password, Button login) {
        // Replaces the activity's whole content view with a new tree. The supplied controls are
        // detached from their current parents and moved into a card that holds the MAC and a
        // collapsible column of login fields.
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(0xFF101015);
        ImageView backdrop = new ImageView(activity);
        backdrop.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backdrop.setImageDrawable(asset(activity, "atv_login_background.png"));
        root.addView(backdrop, new FrameLayout.LayoutParams(-1, -1));

        ScrollView scroll = new ScrollView(activity);
        scroll.setFillViewport(true);
        root.addView(scroll, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout content = new LinearLayout(activity);
        // At 620 dp or wider, the intro column and the card sit side by side with zero widths, so
        // weights 0.8 and 1.15 split the space. On a 960 dp screen, 960 − 52 padding − 24 margin =
        // 884 dp, giving about 363 dp and 521 dp. Narrower screens stack both at full width.
        boolean wide = activity.getResources().getConfiguration().screenWidthDp >= 620;
        content.setOrientation(wide ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int pad = dp(activity, wide ? 26 : 16);
        content.setPadding(pad, pad, pad, pad);
        scroll.addView(content, new FrameLayout.LayoutParams(-1, -2));

        LinearLayout left = column(activity);
        left.setGravity(Gravity.CENTER);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(wide ? 0 : -1, -2, wide ? 0.8f : 0);
        if (wide) leftParams.rightMargin = dp(activity, 24);
        else leftParams.bottomMargin = dp(activity, 18);
        content.addView(left, leftParams);

        ImageView logo = new ImageView(activity);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logo.setImageDrawable(asset(activity, "atv_login_logo.png"));
        left.addView(logo, new LinearLayout.LayoutParams(-1, dp(activity, wide ? 100 : 65)));
        text(left, "ACTIVAR DISPOSITIVO", 22, 0xFFFFFFFF, true, 12).setGravity(Gravity.CENTER);
        text(left, "Envía esta MAC a tu proveedor\npara activar tu dispositivo.", 15, SUBTLE, false, 10).setGravity(Gravity.CENTER);

        LinearLayout card = column(activity);
        int cardPad = dp(activity, 20);
        card.setPadding(cardPad, cardPad, cardPad, cardPad);
        GradientDrawable shape = surface(activity, 0xF00C0E13, 13);
        // The stroke width is rounded by dp: 1.5 dp is 3 px at density 2 and 2 px at density 1.
        shape.setStroke(dp(activity, 1.5f), 0xFFA72438);
        card.setBackground(shape);
        content.addView(card, new LinearLayout.LayoutParams(wide ? 0 : -1, -2, wide ? 1.15f : 0));

        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        card.addView(header, new LinearLayout.LayoutParams(-1, -2));
        TextView macLabel = new TextView(activity);
        macLabel.setText("MAC DEL DISPOSITIVO");
        macLabel.setTextSize(13);
        macLabel.setTextColor(SUBTLE);
        header.addView(macLabel, new LinearLayout.LayoutParams(0, -2, 1));
        Button toggle = new Button(activity);
        toggle.setText("▾");
        toggle.setContentDescription("Mostrar acceso por usuario");
        toggle.setTextColor(0xFFFFFFFF);
        toggle.setMinWidth(0);
        toggle.setMinimumWidth(0);
        toggle.setPadding(0, 0, 0, 0);
        toggle.setBackground(surface(activity, 0xFF29242D, 3));
        header.addView(toggle, new LinearLayout.LayoutParams(dp(activity, 44), dp(activity, 36)));
        TextView macValue = text(card, "MAC: " + mac, 19, 0xFFFFFFFF, true, 10);
        macValue.setTextIsSelectable(true);

        // The column starts visible here, but bind hides it before the first layout.
        LinearLayout fields = column(activity);
        card.addView(fields, new LinearLayout.LayoutParams(-1, -2));
        text(fields, "Acceso por usuario", 17, 0xFFFFFFFF, true, 18);
        field(fields, user, "Usuario");
        field(fields, password, "Contraseña");
        // addView throws if the view still has a parent, so the login button must be detached
        // first.
        removeParent(login);
        login.setText("ENTRAR POR USUARIO");
        login.setTextColor(0xFFFFFFFF);
        login.setBackground(surface(activity, RED, 3));
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(-1, dp(activity, 42));
        loginParams.topMargin = dp(activity, 12);
        fields.addView(login, loginParams);

        text(fields, "Esperando activación en el panel…", 13, SUBTLE, false, 10);

        // The new state is derived from the current visibility of fields, so a performClick from
        // bind always closes an open column.
        toggle.setOnClickListener(ignored -> {
            boolean showing = fields.getVisibility() != View.VISIBLE;
            fields.setVisibility(showing ? View.VISIBLE : View.GONE);
            toggle.setText(showing ? "▴" : "▾");
            toggle.setContentDescription(showing ? "Ocultar acceso por usuario" : "Mostrar acceso por usuario");
            if (showing) user.requestFocus();
        });
        // Runs before setContentView, so the toggle is not yet attached and bind waits on its
        // attach listener.
        bind(activity, "panelatv", mac, toggle, fields);
        activity.setContentView(root);
    }

    private static int dp(Activity activity, float value) {
        // For example, 16 dp at density 2.625 is 42 px after rounding.
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
    private static LinearLayout column(Activity activity) {
        LinearLayout layout = new LinearLayout(activity); layout.setOrientation(LinearLayout.VERTICAL); return layout;
    }
    private static TextView text(LinearLayout parent, String value, int sp, int color, boolean bold, int topDp) {
        // The cast holds because every parent passed in is built with the activity as its context.
        Activity activity = (Activity) parent.getContext();
        TextView view = new TextView(activity); view.setText(value); view.setTextSize(sp); view.setTextColor(color);
        if (bold) view.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2); params.topMargin = dp(activity, topDp);
        parent.addView(view, params); return view;
    }
    private static GradientDrawable surface(Activity activity, int color, float radius) {
        GradientDrawable shape = new GradientDrawable(); shape.setColor(color); shape.setCornerRadius(dp(activity, radius)); return shape;
    }
    private static Drawable asset(Activity activity, String name) {
        // Any failure, such as a missing asset, yields null, and the ImageView then shows no
        // image.
        try (InputStream input = activity.getAssets().open(name)) { return Drawable.createFromStream(input, null); }
        catch (Exception ignored) { return null; }
    }
    private static void field(LinearLayout parent, EditText value, String hint) {
        removeParent(value);
        Activity activity = (Activity) parent.getContext();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2); params.topMargin = dp(activity, 8);
        value.setHint(hint); value.setTextColor(0xFFFFFFFF); value.setHintTextColor(SUBTLE); value.setTextSize(16);
        // The tint colors the field's underline background.
        value.setBackgroundTintList(ColorStateList.valueOf(RED)); parent.addView(value, params);
    }
    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup.
     */
    private static void removeParent(View view) { if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view); }
}
