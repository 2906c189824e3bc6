// Stand-in for Firebase Auth's FirebaseUser (firebase-auth, not served here): the signed-in user.
package com.google.firebase.auth;

/**
 * The signed-in user, holding only the provider id.
 */
public class FirebaseUser {

    private final String providerId;

    FirebaseUser(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderId() {
        return providerId;
    }
}
