/*
 * Signs the user in to Firebase with Google or Facebook, then opens HomeActivity and closes
 * itself; onStart skips the screen when Firebase already has a current user. For Google, a click
 * builds a client and launches its sign-in intent with RC_SIGN_IN, and onActivityResult trades the
 * account's ID token for a Firebase credential. For Facebook, facebookCallback is registered on
 * the login button, its result arrives through the same onActivityResult via callbackManager, and
 * the access token is traded instead. Both exchanges end the same way: success goes home, failure
 * shows a toast.
 */
package com.renbetia.arthub.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.renbetia.arthub.HomeActivity;
import com.renbetia.arthub.BaseActivity;
import com.renbetia.arthub.howtodraw.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";
    /**
     * Request code for the Google intent; onActivityResult sends every other request code to the
     * Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 9001;
    private LoginButton facebookSignInButton;
    private ImageButton googleSignInButton;
    private GoogleSignInClient googleSignInClient;
    private CallbackManager callbackManager;
    /**
     * Assigned in onStart and used by both credential exchanges, which only run after a click, so
     * it is set by the time they run.
     */
    private FirebaseAuth firebaseAuth;


    /**
     * Exchanges the Facebook access token for a Firebase credential and signs in. The listener is
     * scoped to this activity, so the Tasks API removes it once the activity stops.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        Log.d(TAG, "handleFacebookAccessToken:" + token);
        showProgress();
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {

                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            updateUI(user);
                            startHomeActivity();
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(LoginActivity.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                            updateUI(null);
                        }
                        // Runs after both outcomes, so progress is hidden whichever branch ran.
                        hideProgress();
                    }
                });
    }

    /**
     * Cancel and error only hide the progress; success passes the access token on to the Firebase
     * sign-in.
     */
    private FacebookCallback facebookCallback = new FacebookCallback<LoginResult>() {

        @Override
        public void onCancel() {
            Log.d(TAG, "facebook:onCancel");
            updateUI(null);
        }

        @Override
        public void onError(FacebookException error) {
            Log.d(TAG, "facebook:onError", error);
            updateUI(null);
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.d(TAG, "facebook:onSuccess:" + loginResult);
            handleFacebookAccessToken(loginResult.getAccessToken());
        }
    };

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());
        showProgress();
        // The ID token is present because configureGoogleSignIn requested it with requestIdToken;
        // no access token is passed.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            updateUI(user);
                            startHomeActivity();
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(LoginActivity.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                            updateUI(null);
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Ignores the user and only hides the progress, so passing a user or null has the same effect.
     */
    private void updateUI(FirebaseUser user) {
        hideProgress();
    }

    private void setupGoogleButton() {
        googleSignInButton = findViewById(R.id.btnGoogleSingin);
        googleSignInButton.setOnClickListener(this);
    }

    private void setupFacebookButton() {
        facebookSignInButton = findViewById(R.id.btnFacebookSingin);
        facebookSignInButton.setOnClickListener(this);
    }

    /**
     * callbackManager is first created here from onCreate, so that an instance recreated while
     * the Facebook login is open gets its result too. It must exist before onActivityResult
     * forwards a non-Google result to it. Each click replaces it and registers the callback again.
     */
    private void signInWithFacebook() {
        callbackManager = CallbackManager.Factory.create();
        // The login button asks for these read permissions when it starts a Facebook login.
        facebookSignInButton.setReadPermissions("email", "public_profile", "user_friends");
        facebookSignInButton.registerCallback(callbackManager, facebookCallback);
    }

    private void configureGoogleSignIn() {
        // Requests an ID token for the project's web client id, which firebaseAuthWithGoogle
        // needs, plus the email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    private void startHomeActivity() {
        startActivity(new Intent(this, HomeActivity.class));
        // Back from home leaves the app instead of returning here, where onStart would reopen it.
        finish();
    }

    private void signInWithGoogle() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The result comes back in onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when sign-in failed or was cancelled, and the catch
            // then only hides the progress.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Log.w(TAG, "Google sign in failed", e);
                updateUI(null);
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // A Google click rebuilds the client before starting the intent, because
        // googleSignInClient is null until the first Google click. A Facebook click registers the
        // callback again with a new manager.
        switch (v.getId()) {
            case R.id.btnGoogleSingin:
                configureGoogleSignIn();
                signInWithGoogle();
                break;
            case R.id.btnFacebookSingin:
                signInWithFacebook();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_login);
        setupGoogleButton();
        setupFacebookButton();
        signInWithFacebook();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here, before any sign-in callback can run; a user who is already signed in skips the
        // login screen entirely.
        firebaseAuth = FirebaseAuth.getInstance();
        if (firebaseAuth != null && firebaseAuth.getCurrentUser() != null) {
            FirebaseUser currentUser = firebaseAuth.getCurrentUser();
            updateUI(currentUser);
            startHomeActivity();
        }
    }
}
