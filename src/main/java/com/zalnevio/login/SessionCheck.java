/*
 * Runs one device-registration check on a background thread. It reads the Android ID,
 * Base64-encodes it into a small JSON payload, encrypts and URL-encodes that, and POSTs it as form
 * data to the check_mac action on the host chosen by ApiClientFactory. When the JSON reply does
 * not carry a true exists flag, a SessionExpire is posted to the guard's main-thread handler, so
 * the UI change never happens on this thread.
 */
package com.zalnevio.login;

import api.ApiClientFactory;

import android.provider.Settings;
import android.util.Base64;

import com.zalnevio.login.crypto.SecureCrypt;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/** Background check whether the panel still knows this device; expires the session if not. */
public final class SessionCheck implements Runnable {
    private final SessionGuard guard;

    public SessionCheck(SessionGuard guard) { this.guard = guard; }

    @Override public void run() {
        try {
            // The device is identified by its Android ID, sent Base64-encoded.
            String mac = Settings.Secure.getString(
                guard.app.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null ID is replaced by a fixed placeholder so that the request is still sent.
            if (mac == null) mac = "02:00:00:00:00:00";
            String encodedMac = Base64.encodeToString(mac.getBytes("UTF-8"), Base64.NO_WRAP);
            String payload = "{\"mac\":\"" + encodedMac + "\"}";
            String data = URLEncoder.encode(new SecureCrypt().encrypt(payload), "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(
                ApiClientFactory.host("https://login-service.example/api/login.php?action=check_mac")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            String postData = "action=check_mac&data=" + data;
            OutputStream os = conn.getOutputStream();
            os.write(postData.getBytes("UTF-8"));
            os.close();
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String inputLine;
            while ((inputLine = in.readLine()) != null) sb.append(inputLine);
            in.close();
            // A missing or unreadable exists field counts as false, so that reply also expires the
            // session. A failed connection or an unparseable body throws instead and lands in the
            // catch below, which leaves the session alone.
            if (!new JSONObject(sb.toString()).optBoolean("exists", false))
                guard.handler.post(new SessionExpire(guard));
        } catch (Exception e) {
            // Errors are ignored; the next scheduled check tries again.
        }
    }
}
