package com.galsaria.spacegrunts;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Google Play games sign-in helper. As the real helper does by default, it
 * connects on start, and sign-in succeeds; it also signs in when the user asks for it.
 */
public class GameHelper {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient client = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean signedIn = false;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void enableDebugLog(boolean enabled) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public GoogleApiClient getApiClient() {
        return client;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void onStart(Activity activity) {
        signIn();
    }

    public void onStop() {
        signedIn = false;
    }

    public void beginUserInitiatedSignIn() {
        signIn();
    }

    private void signIn() {
        signedIn = true;
        if (listener != null) {
            listener.onSignInSucceeded();
        }
    }
}
