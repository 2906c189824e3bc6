// Stand-in for Firebase Auth's AuthResult (firebase-auth, not served here): a sign-in's outcome.
package com.google.firebase.auth;

public class AuthResult {

    /**
     * Carries no user, unlike the library's AuthResult.
     */
    AuthResult() {
    }
}
