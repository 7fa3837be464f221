/*
 * Polls from a main-thread handler every five seconds while resumed. On each tick, if no check is
 * running and the login fields are empty, a background thread POSTs the encrypted device ID to the
 * activity's panelUrl with action check_mac and posts a three-way answer back. A true answer opens
 * SplashActivity and finishes the login activity, but only once armed; a false answer arms it. The
 * activity's userField, passField, crypt, panelUrl and getAppDeviceId are reached by reflection.
 */
package com.zalnevio.status;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * While the login view is visible, asks the panel every five seconds whether
 * this device is registered and, when it is, opens the splash screen. It
 * performs no requests while an account is being typed.
 */
public final class AutoActivation implements Runnable {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean visible;
    private boolean busy;
    private boolean armed;
    private boolean entered;
    /**
     * Incremented on every resume and pause. A reply is used only if this value still matches the
     * one taken when its request started, so a pause or resume in between makes the reply stale.
     */
    private int generation;

    public AutoActivation(Activity activity) {
        this.activity = activity;
        // A manual login launch stays disarmed until the panel reports no registration.
        armed = !activity.getIntent().getBooleanExtra("atv_manual_login", false);
    }

    public void resume() {
        visible = true;
        generation++;
        // Removing first keeps a single pending tick when resume is called twice.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void pause() {
        visible = false;
        generation++;
        handler.removeCallbacks(this);
    }

    /**
     * Sees only fields declared on the activity's own class; a missing field throws to the caller.
     */
    private Object field(String name) throws Exception {
        java.lang.reflect.Field field = activity.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    private boolean typing() {
        try {
            EditText user = (EditText) field("userField");
            EditText pass = (EditText) field("passField");
            return !user.getText().toString().trim().isEmpty()
                || !pass.getText().toString().isEmpty();
        } catch (Exception ignored) {
            // Any reflection failure counts as typing, which blocks both the request and the
            // launch.
            return true;
        }
    }

    @Override public void run() {
        if (!visible || entered || activity.isFinishing() || activity.isDestroyed()) return;
        // typing is checked here before a request and again before launching, so text entered
        // meanwhile cancels the launch.
        if (!busy && !typing()) {
            busy = true;
            final int requestGeneration = generation;
            new Thread(new Runnable() {
                @Override public void run() {
                    final Boolean confirmed = check();
                    handler.post(new Runnable() {
                        @Override public void run() {
                            // busy is cleared even for a stale reply, so the next tick can start a
                            // new request.
                            busy = false;
                            if (!visible || generation != requestGeneration || entered
                                || activity.isFinishing() || activity.isDestroyed()) return;
                            // Re-arm only after the panel reports that the device is not registered.
                            if (Boolean.FALSE.equals(confirmed)) armed = true;
                            if (Boolean.TRUE.equals(confirmed) && armed && !typing()) {
                                // entered stops run() and keeps any later reply from launching a
                                // second time.
                                entered = true;
                                handler.removeCallbacks(AutoActivation.this);
                                android.content.Intent intent = new android.content.Intent();
                                intent.setClassName(activity.getPackageName(),
                                    "obnefen.fourk.pages.SplashActivity");
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }
                    });
                }
            }, "ATV-activation-check").start();
        }
        // The tick reschedules itself even while a request is out or the user is typing; only
        // pause, entered or a finishing activity ends the loop.
        handler.postDelayed(this, 5000);
    }

    /**
     * Returns TRUE or FALSE from the reply's exists field, or null on any error, a non-200 status,
     * a body over 128 KiB, or a non-boolean exists.
     */
    private Boolean check() {
        HttpURLConnection connection = null;
        try {
            java.lang.reflect.Method id = activity.getClass().getDeclaredMethod("getAppDeviceId");
            id.setAccessible(true);
            String deviceId = (String) id.invoke(activity);
            Object crypt = field("crypt");
            java.lang.reflect.Method encrypt = crypt.getClass().getMethod("encrypt", String.class);
            String send = new JSONObject()
                .put("mac", deviceId).toString();
            String encrypted = (String) encrypt.invoke(crypt, send);
            String endpoint = (String) field("panelUrl") + "?action=check_mac";
            connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = ("action=check_mac&data=" + URLEncoder.encode(encrypted, "UTF-8"))
                .getBytes("UTF-8");
            // Fixed-length streaming sends the known size as Content-Length instead of buffering
            // or chunking the body.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) { out.write(body); }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1;) {
                    if (bytes.size() + read > 131072) return null;
                    bytes.write(buffer, 0, read);
                }
            }
            Object exists = new JSONObject(bytes.toString("UTF-8")).opt("exists");
            // Unlike optBoolean, a string or missing exists gives null here, so an unclear reply
            // neither arms nor launches.
            return exists instanceof Boolean ? (Boolean) exists : null;
        } catch (Exception ignored) {
            // Failures give an unknown result.
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
