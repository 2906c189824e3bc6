// Stand-in for the Facebook SDK's CallbackManager (the sign-in service is not rebuilt). The login
// screen, which belongs to the host (the Facebook app), returns its token as the string extra
// "access_token".
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {

    private int requestCode;
    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * Results for requestCode go to callback from now on.
     */
    public void registerCallback(int requestCode, FacebookCallback<LoginResult> callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    /**
     * RESULT_OK with a token is a success, RESULT_CANCELED a cancel, anything else an error.
     * Returns false for a result that is not the registered login's.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // One request code and callback only: a later registerCallback replaces the earlier one,
        // while the SDK's CallbackManager keeps a callback per request code.
        if (callback == null || requestCode != this.requestCode) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_OK && token != null) {
            callback.onSuccess(new LoginResult(new AccessToken(token)));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("Facebook login failed"));
        }
        return true;
    }
}
