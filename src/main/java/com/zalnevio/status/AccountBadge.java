/*
 * Builds a two-row status view. The first row shows the Android ID as colon-separated pairs; the
 * second shows the account status fetched from the panel's player_api.php. Once attached, run()
 * reschedules itself every second on the view's own queue and rereads visibility from the host
 * activity's currentSection field. It also resets the cached status when the stored server, user
 * or password changes, and starts at most one background fetch per minute. The fetch result is
 * posted back to the UI thread and kept only if the view is still attached and the credentials are
 * unchanged. A static weak reference to the newest instance lets the static setSection and
 * setPlayback calls reach it.
 */
package com.zalnevio.status;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Small, non-focusable indicator showing the device MAC and the account status.
 *
 * The status is read from the panel's player_api.php endpoint at most once a
 * minute per account. Network work never runs on the UI thread.
 */
public final class AccountBadge extends LinearLayout implements Runnable {
    /**
     * Points at the most recently constructed badge, and is weak so that a discarded layout can
     * still be collected. The static calls do nothing when it is empty.
     */
    private static WeakReference<AccountBadge> current = new WeakReference<>(null);

    private final SharedPreferences prefs;
    private final TextView mac;
    private final TextView status;
    private volatile boolean attached;
    /**
     * True while a fetch thread is outstanding, and cleared only in the posted UI callback, so at
     * most one fetch runs at a time.
     */
    private boolean busy;
    private boolean playback;
    /**
     * Earliest wall-clock time in milliseconds for the next fetch; 0 lets a fetch start at once.
     */
    private long nextFetch;
    /**
     * Time of the last successful fetch, or 0 if there has been none; render() marks the status
     * stale two minutes after it.
     */
    private long checkedAt;
    /**
     * Server, user and password joined with newlines; any change resets the cached status below.
     */
    private String identity = "";
    private String state = "";
    /**
     * Expiry in epoch seconds; -1 means unknown, and 0 comes from a null exp_date and is shown as
     * no expiry.
     */
    private long expires = -1L;

    /** Hidden on the home section and during playback, visible elsewhere. */
    public static void setSection(Context context, String section) {
        AccountBadge badge = current.get();
        if (badge != null) {
            boolean home = "home".equals(section);
            // Active playback keeps the badge hidden even outside the home section.
            badge.setVisibility(home || badge.playback ? GONE : VISIBLE);
        }
    }

    public static void setPlayback(boolean active) {
        AccountBadge badge = current.get();
        if (badge != null) {
            badge.playback = active;
            badge.refreshSection();
            // Hides the badge even when refreshSection could not read the section field.
            if (active) badge.setVisibility(GONE);
        }
    }

    private void refreshSection() {
        Context activity = getContext();
        // Unwraps context wrappers until an Activity is reached, so the reflective lookup targets
        // the host activity's class.
        while (activity instanceof ContextWrapper && !(activity instanceof android.app.Activity)) {
            activity = ((ContextWrapper) activity).getBaseContext();
        }
        try {
            // getDeclaredField searches only the activity's own class, not its superclasses; a
            // missing field lands in the catch.
            java.lang.reflect.Field section = activity.getClass().getDeclaredField("currentSection");
            section.setAccessible(true);
            setSection(activity, String.valueOf(section.get(activity)));
        } catch (Exception ignored) {
            // The visibility stays unchanged when the section field cannot be read.
        }
    }

    public AccountBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each new badge replaces the previous one as the target of the static calls.
        current = new WeakReference<>(this);
        setVisibility(GONE);
        prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setFocusable(false);

        mac = new TextView(context);
        status = new TextView(context);
        // Looks up a dimension by name; an id of 0 means it does not exist, and 12 px is used
        // instead.
        int sizeId = context.getResources().getIdentifier("_8sdp", "dimen", context.getPackageName());
        float textSize = sizeId != 0 ? context.getResources().getDimension(sizeId) : 12f;
        TextView sizedMac = mac;
        TextView sizedStatus = status;
        TextView[] rows = {sizedMac, sizedStatus};
        for (TextView row : rows) {
            row.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setTextColor(Color.WHITE);
            addView(row);
        }

        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Anything other than a non-empty hex string is discarded, so the row falls back to the
        // unavailable text.
        if (id == null || !id.matches("(?i)[0-9a-f]+")) id = "";
        id = id.toUpperCase(Locale.ROOT);
        StringBuilder formatted = new StringBuilder();
        // Groups the ID into pairs; for example, abc12 becomes AB:C1:2, with the last group
        // holding the odd character.
        for (int i = 0; i < id.length(); i += 2) {
            if (i > 0) formatted.append(':');
            formatted.append(id.substring(i, Math.min(i + 2, id.length())));
        }
        mac.setText("MAC: " + (formatted.length() == 0 ? "No disponible" : formatted.toString()));
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Starts the one-second loop at once, so the badge shows its state as soon as it is
        // attached.
        run();
    }

    @Override protected void onDetachedFromWindow() {
        attached = false;
        // Removing the callback ends the loop. A fetch already in flight still posts its result,
        // and that callback checks attached before changing anything but busy.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override public void run() {
        if (!attached) return;
        refreshSection();
        String server = prefs.getString("server_url", "").trim();
        String user = prefs.getString("user_name", "");
        String pass = prefs.getString("password", "");
        String selected = server + "\n" + user + "\n" + pass;
        if (!selected.equals(identity)) {
            identity = selected;
            state = "";
            expires = -1L;
            checkedAt = 0L;
            nextFetch = 0L;
        }
        render();

        // Needs no fetch in flight, the one-minute gap elapsed, and both a server and a user name;
        // an empty password is allowed.
        if (!busy && System.currentTimeMillis() >= nextFetch
            && !server.isEmpty() && !user.isEmpty()) {
            busy = true;
            // The next slot is booked before the request starts, so a failing request is retried
            // after a minute rather than every second.
            nextFetch = System.currentTimeMillis() + 60_000L;
            new Thread(new Runnable() {
                @Override public void run() {
                    HttpURLConnection connection = null;
                    JSONObject result = null;
                    try {
                        URL parsed = new URL(server);
                        String path = parsed.getPath();
                        if (path == null) path = "";
                        // Strips a trailing get.php or player_api.php so both stored forms lead to
                        // the same base. For example, /x/get.php becomes /x, and then trailing
                        // slashes are removed.
                        if (path.endsWith("/get.php") || path.endsWith("/player_api.php")) {
                            path = path.substring(0, path.lastIndexOf('/'));
                        }
                        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
                        String query = "username=" + URLEncoder.encode(user, "UTF-8")
                            + "&password=" + URLEncoder.encode(pass, "UTF-8");
                        // Rebuilds the URL from protocol, host and port alone, so any query in the
                        // stored server is dropped; a port of -1 keeps the protocol default.
                        URL endpoint = new URL(parsed.getProtocol(), parsed.getHost(), parsed.getPort(),
                            path + "/player_api.php?" + query);
                        connection = (HttpURLConnection) endpoint.openConnection();
                        connection.setConnectTimeout(8000);
                        connection.setReadTimeout(8000);
                        connection.setUseCaches(false);
                        // A non-200 reply leaves result null, which keeps the previous status.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            try (InputStream response = connection.getInputStream()) {
                                byte[] chunk = new byte[4096];
                                int read;
                                while ((read = response.read(chunk)) != -1) {
                                    // Caps the body at 1 MiB; going over throws into the catch and
                                    // also keeps the previous status.
                                    if (bytes.size() + read > 1_048_576) throw new Exception("response limit");
                                    bytes.write(chunk, 0, read);
                                }
                            }
                            // Only the user_info object is used; a reply without it also yields
                            // null.
                            result = new JSONObject(bytes.toString("UTF-8")).optJSONObject("user_info");
                        }
                    } catch (Exception ignored) {
                        // Failures leave the previously shown status in place.
                    } finally {
                        if (connection != null) connection.disconnect();
                    }
                    final JSONObject loaded = result;
                    post(new Runnable() {
                        @Override public void run() {
                            busy = false;
                            // busy is cleared first, so the next fetch can start even when this
                            // result is dropped because the view was detached or the credentials
                            // changed during the request.
                            if (!attached || !identity.equals(selected)) return;
                            if (loaded != null) {
                                state = loaded.optString("status", "");
                                // A JSON null exp_date becomes 0 and shows as no expiry. A missing
                                // or non-numeric one becomes -1 and shows as unverified.
                                expires = loaded.isNull("exp_date") ? 0L : loaded.optLong("exp_date", -1L);
                                checkedAt = System.currentTimeMillis();
                            }
                            render();
                        }
                    });
                }
            }, "ATV-account-status").start();
        }
        // Removing the callback first keeps exactly one pending tick, even when run() is also
        // called from onAttachedToWindow.
        removeCallbacks(this);
        postDelayed(this, 1_000L);
    }

    private void render() {
        boolean stale = checkedAt > 0L
            && System.currentTimeMillis() - checkedAt > 2L * 60_000L;
        // expires is in seconds, hence the factor of 1000; for example, an expiry 1,000 seconds
        // ahead gives 1,000,000 ms remaining.
        long remainingMs = expires > 0L ? expires * 1000L - System.currentTimeMillis() : 0L;
        // Order matters: unknown wins over stale, and stale wins over the active and expired
        // branches, so an old result is never shown as current.
        if (expires < 0L || state.isEmpty()) {
            status.setText("● Estado por verificar");
            status.setTextColor(0xFFAAAAAA);
        } else if (stale) {
            status.setText("● Sin conexión · estado pendiente");
            status.setTextColor(0xFFFFC84A);
        } else if (state.equalsIgnoreCase("Active") && (expires <= 0L || remainingMs > 0L)) {
            if (expires == 0L) {
                status.setText("● Activo · sin vencimiento");
                status.setTextColor(0xFF50DC70);
                glowDot(0xFF50DC70);
            } else {
                // Rounds up to whole days. For example, 1 ms left shows 1 day, exactly 86,400,000
                // ms shows 1 day, and one ms more shows 2.
                long days = (remainingMs + 86_399_999L) / 86_400_000L;
                // Five days or less switches the label and uses the same colour as the stale
                // state.
                boolean nearExpiry = remainingMs <= 5L * 86_400_000L;
                status.setText("● " + (nearExpiry ? "Por vencer" : "Activo")
                    + " · " + days + (days == 1 ? " día restante" : " días restantes"));
                status.setTextColor(nearExpiry ? 0xFFFFC84A : 0xFF50DC70);
                glowDot(nearExpiry ? 0xFFFFC84A : 0xFF50DC70);
            }
        } else {
            // Shows expired when a real expiry has passed; any other non-Active or out-of-time
            // case shows as inactive.
            status.setText("● " + ((expires > 0L && remainingMs <= 0L) ? "Vencido" : "Inactivo"));
            status.setTextColor(0xFFFF5555);
        }
    }

    /** Gives the leading bullet a soft halo instead of a flat, isolated glyph. */
    private void glowDot(int color) {
        // Rewraps the text so that its first character, the bullet, is drawn by GlowingDot instead
        // of the font.
        SpannableString styled = new SpannableString(status.getText());
        styled.setSpan(new GlowingDot(color), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        status.setText(styled);
    }

    /** Draws a bullet brighter at its core and softly transparent toward its edge. */
    private static final class GlowingDot extends ReplacementSpan {
        private final int color;

        GlowingDot(int color) { this.color = color; }

        @Override public int getSize(Paint paint, CharSequence text, int start, int end,
                                     Paint.FontMetricsInt fm) {
            // Width is 1.1 times the text size, rounded up; for example, 20 px text reserves 22
            // px.
            return (int) Math.ceil(paint.getTextSize() * 1.1f);
        }

        @Override public void draw(Canvas canvas, CharSequence text, int start, int end,
                                   float x, int top, int baseline, int bottom, Paint paint) {
            float cellSize = paint.getTextSize();
            float centerX = x + cellSize * 0.55f;
            // Centres the dot vertically on the midpoint of ascent and descent, which lies above
            // the baseline because ascent is negative.
            float centerY = baseline + (paint.ascent() + paint.descent()) * 0.5f;

            Paint glow = new Paint(Paint.ANTI_ALIAS_FLAG);
            float glowRadius = cellSize * 0.60f;
            // Fades from full colour at the centre, through the same RGB at alpha 0x88 at 40%, to
            // fully transparent at the edge; masking with 0x00FFFFFF keeps the RGB and clears the
            // alpha.
            glow.setShader(new RadialGradient(
                centerX, centerY, glowRadius,
                new int[]{color, (color & 0x00FFFFFF) | 0x88000000, (color & 0x00FFFFFF)},
                new float[]{0f, 0.4f, 1f}, Shader.TileMode.CLAMP));
            canvas.drawCircle(centerX, centerY, glowRadius, glow);

            // Clears the shader so the core and highlight are drawn in flat colour with the same
            // Paint.
            glow.setShader(null);
            glow.setColor(color);
            float coreRadius = cellSize * 0.24f;
            canvas.drawCircle(centerX, centerY, coreRadius, glow);
            // A small translucent white dot, offset up and to the left, gives the core a
            // highlight.
            glow.setColor(0xB0FFFFFF);
            float reflection = cellSize * 0.045f;
            canvas.drawCircle(centerX - reflection, centerY - reflection,
                cellSize * 0.09f, glow);
        }
    }
}
