/*
 * Stand-in for the Play in-app review / GMS tasks service (the in-app review flow that SelectionCallback2 runs); not the real library. Plays gms Status: a result code with its message.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public final int statusCode;
    public final String statusMessage;
    public final PendingIntent pendingIntent;
    public final Object connectionResult;

    public Status(int statusCode, String statusMessage, PendingIntent pendingIntent, Object connectionResult) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.pendingIntent = pendingIntent;
        this.connectionResult = connectionResult;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
