package com.google.android.gms.common.api;

/**
 * Stand-in for a Google Play services call status (0 = success).
 */
public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
