/*
 * Runs on the main thread after a failed session check. Only if this process is in the foreground
 * does it open LoginActivity in a fresh task.
 */
package com.zalnevio.login;

import android.app.ActivityManager;
import android.content.Intent;

/** Returns a foreground process to login when its session is no longer valid. */
public final class SessionExpire implements Runnable {
    private final SessionGuard guard;

    public SessionExpire(SessionGuard guard) { this.guard = guard; }

    @Override public void run() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return;
        Intent i = new Intent(guard.app, LoginActivity.class);
        // NEW_TASK is needed because guard.app is an Application, not an Activity. CLEAR_TASK
        // drops the existing back stack.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        guard.app.startActivity(i);
    }
}
