/*
 * Builds the login screen's input views in code and hands them, with the formatted device id, to
 * ManualAccess for layout, while AutoActivation's polling is tied to onResume and onPause. A
 * manual login reads the two fields, runs postLogin on a worker thread and posts the outcome back
 * through the main-thread handler. loggingIn is the only guard against overlapping requests, and
 * it is read and written on the main thread. A successful login clears the task and restarts the
 * app at SplashActivity.
 */
package com.zalnevio.login;

import api.ApiClientFactory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnevio.login.crypto.SecureCrypt;
import com.zalnevio.status.AutoActivation;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import obnefen.fourk.pages.SplashActivity;
import tv.atv.manual.ManualAccess;

/**
 * Device activation / login screen. It shows the device's MAC (built by ManualAccess.renderFourK)
 * and polls the activation panel every 5 s (AutoActivation) until the device is registered, then
 * restarts at SplashActivity. While the panel offers manual access, the user can also log in with
 * a username and password. Extras: forceLogin (opened on purpose from the settings, so a device
 * that is already registered is not sent straight back) and atv_manual_login (read by
 * AutoActivation).
 */
public class LoginActivity extends AppCompatActivity {

    /** Activation panel (check_mac and the manual login). */
    public static String PANEL_URL = "https://login-service.example/api/login.php";

    public EditText userField;
    public EditText passField;
    public Button loginButton;
    public SecureCrypt crypt;
    public String panelUrl;
    public AutoActivation autoActivation;
    /**
     * Set before the worker starts and cleared in the posted result, so a second tap during a
     * request is ignored.
     */
    public boolean loggingIn = false;
    /**
     * Main-looper handler that the worker thread uses to get back onto the UI thread before it
     * touches views or starts activities.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A login asked for on purpose must not bounce back to the start while the device is
        // still registered: AutoActivation stays disarmed until the panel reports "not registered".
        if (getIntent().getBooleanExtra("forceLogin", false)) {
            getIntent().putExtra("atv_manual_login", true);
        }
        this.crypt = new SecureCrypt();
        // Resolved once per onCreate; postLogin appends its query string to this value.
        this.panelUrl = ApiClientFactory.host(PANEL_URL);
        this.userField = new EditText(this);
        this.userField.setSingleLine(true);
        this.userField.setInputType(InputType.TYPE_CLASS_TEXT);
        this.passField = new EditText(this);
        this.passField.setSingleLine(true);
        this.passField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.loginButton = new Button(this);
        this.loginButton.setOnClickListener(v -> login());
        // The views must exist and have their listener before ManualAccess places them, and the id
        // shown here is the same string that postLogin later sends as mac.
        ManualAccess.renderFourK(this, getAppDeviceId(), this.userField, this.passField, this.loginButton);
        // Constructed after the layout but not started here; polling runs only between onResume
        // and onPause.
        this.autoActivation = new AutoActivation(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.autoActivation.resume();
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause, so no poll fires while the activity is leaving the
        // foreground.
        this.autoActivation.pause();
        super.onPause();
    }

    /** The device's id as shown to the user: the Android ID in upper-case pairs ("A1:B2:C3..."). */
    public String getAppDeviceId() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            // When there is no Android ID, this fixed string is shown instead, so the mac that is
            // sent is never empty.
            return "02:00:00:00:00:00";
        }
        id = id.toUpperCase(Locale.ROOT);
        StringBuilder formatted = new StringBuilder();
        // Joins groups of two with colons, so a1b2c3 becomes A1:B2:C3; an odd length leaves a
        // single last character, so abc becomes AB:C.
        for (int i = 0; i < id.length(); i += 2) {
            if (i > 0) formatted.append(':');
            formatted.append(id, i, Math.min(i + 2, id.length()));
        }
        return formatted.toString();
    }

    /**
     * Manual login: posts the encrypted {mac, username, password} to the panel. "exists": true
     * restarts the app at SplashActivity; anything else shows a refusal.
     */
    public void login() {
        // Only the username is trimmed; spaces in the password are kept as typed.
        final String user = this.userField.getText().toString().trim();
        final String pass = this.passField.getText().toString();
        if (user.isEmpty() || pass.isEmpty()) {
            Toast.makeText(this, "Introduce usuario y contraseña", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.loggingIn) {
            return;
        }
        this.loggingIn = true;
        // Captured here so the worker sends the same id that the screen shows.
        final String deviceId = getAppDeviceId();
        new Thread(() -> {
            final boolean accepted = postLogin(deviceId, user, pass);
            handler.post(() -> {
                loggingIn = false;
                // The activity may have closed while the request ran; the result is then dropped,
                // although loggingIn has already been reset.
                if (isFinishing()) {
                    return;
                }
                if (accepted) {
                    Intent intent = new Intent(LoginActivity.this, SplashActivity.class);
                    // Clears the task so that Back cannot return to this screen after a successful
                    // login.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, "Usuario o contraseña incorrectos", Toast.LENGTH_SHORT).show();
                }
            });
        }, "manual-login").start();
    }

    /**
     * Blocking network call meant for a worker thread. It returns true only when the panel answers
     * HTTP 200 with a JSON body whose exists is true; any exception, including a timeout or a body
     * that is not JSON, yields false.
     */
    public boolean postLogin(String deviceId, String user, String pass) {
        HttpURLConnection connection = null;
        try {
            String payload = new JSONObject().put("mac", deviceId).put("username", user).put("password", pass).toString();
            // The encrypted text is URL-encoded because Base64 can contain +, / and =, which form
            // decoding would otherwise alter.
            byte[] body = ("action=login&data=" + URLEncoder.encode(this.crypt.encrypt(payload), "UTF-8")).getBytes("UTF-8");
            // The action is sent both in the query string and in the form body.
            connection = (HttpURLConnection) new URL(this.panelUrl + "?action=login").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // 8 s to connect and 8 s per read, so a panel that does not answer fails the login in
            // bounded time instead of hanging the worker.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body length is known in advance, so it goes out with a fixed Content-Length
            // rather than chunked.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, read);
                }
            }
            return new JSONObject(bytes.toString("UTF-8")).optBoolean("exists", false);
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on every path, including the early returns and the exception path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
