package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services client: it holds the signed-in account's display name.
 */
public class GoogleApiClient {
    public String displayName = "Player";
}
