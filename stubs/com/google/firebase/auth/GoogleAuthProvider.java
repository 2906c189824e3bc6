// Stand-in for Firebase Auth's GoogleAuthProvider (firebase-auth, not served here).
package com.google.firebase.auth;

/**
 * Wraps a Google id or access token as a credential.
 */
public final class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    /**
     * The credential's token is the id token, or else the access token.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken != null ? idToken : accessToken);
    }
}
