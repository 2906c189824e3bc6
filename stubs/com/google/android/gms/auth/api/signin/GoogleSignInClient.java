// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth). The account picker that
// its intent opens belongs to the host (Google Play services), which is not rebuilt here.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * The only call; no sign-out, silent sign-in or revoke as in the library.
     */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .setPackage("com.google.android.gms")
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("email", options.email);
    }
}
