package com.zalnevio.login;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Periodically verifies the current device session and restarts the login
 * flow when the panel reports that it has ended. Every network
 * operation runs off the main thread; every UI operation is delivered back.
 */
public final class SessionGuard implements Runnable {
    private static final long PERIOD_MS = 5 * 60 * 1000L;

    public final Application app;
    public final Handler handler;

    public SessionGuard(Application app) { this.app = app; this.handler = new Handler(Looper.getMainLooper()); }

    /**
     * The first check runs one period (5 min) after start, not immediately.
     */
    public void start() { handler.postDelayed(this, PERIOD_MS); }

    @Override public void run() {
        new Thread(new SessionCheck(this)).start();
        // Rescheduled unconditionally, so each start() call begins its own endless 5-minute chain.
        handler.postDelayed(this, PERIOD_MS);
    }
}
