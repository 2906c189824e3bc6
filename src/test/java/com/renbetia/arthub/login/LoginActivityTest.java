/*
 * Tests LoginActivity's Google and Facebook sign-in under Robolectric. A tap must start the
 * provider's screen for a result, and the answer fed back decides whether Firebase gets a user and
 * HomeActivity starts. Failure cases check that canceled results leave no trace, and that a
 * credential Firebase refuses gives a toast, a hidden progress dialog and no navigation.
 */
package com.renbetia.arthub.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.renbetia.arthub.HomeActivity;
import com.renbetia.arthub.howtodraw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void openApp() {
        // Each test begins signed out, because a signed-in user makes the login screen start Home
        // and finish at once.
        FirebaseAuth.getInstance().signOut();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Taps the button, then answers the screen it opened for a result. */
    private void signIn(int button, String action, int resultCode, Intent data) {
        activity.findViewById(button).performClick();
        // The button must start exactly the provider's sign-in action, for a result.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, opened.intent.getAction());
        // Robolectric also records a for-result start in the plain started queue, so taking it out
        // here leaves assertHomeStarted reading only what the result causes.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(opened.intent, resultCode, data);
    }

    private void assertHomeStarted() {
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void googleAccountSignsInToFirebaseAndOpensHome() {
        // A successful Google result carries the account id and its id token.
        signIn(R.id.btnGoogleSingin, GoogleSignInClient.ACTION_SIGN_IN, Activity.RESULT_OK,
                new Intent().putExtra("id", "1001").putExtra("idToken", "google-id-token"));

        assertHomeStarted();
        assertEquals(GoogleAuthProvider.PROVIDER_ID, FirebaseAuth.getInstance().getCurrentUser().getProviderId());
        // The progress dialog shown during sign-in must be hidden again once it succeeds.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void facebookTokenSignsInToFirebaseAndOpensHome() {
        signIn(R.id.btnFacebookSingin, LoginButton.ACTION_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "facebook-token"));

        assertHomeStarted();
        assertEquals(FacebookAuthProvider.PROVIDER_ID, FirebaseAuth.getInstance().getCurrentUser().getProviderId());
    }

    @Test
    public void signedInUserGoesStraightToHome() {
        // With a user already present, creating the screen alone must start Home and finish
        // itself.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google-id-token", null));

        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertHomeStarted();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookResultReachesAnInstanceRecreatedDuringLogin() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.get().findViewById(R.id.btnFacebookSingin).performClick();
        // The activity is recreated between the tap and the answer, and the result goes straight
        // to the new instance with Facebook's request code. It must still complete the login.
        activity = controller.recreate().get();

        activity.onActivityResult(LoginButton.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("access_token", "facebook-token"));

        assertHomeStarted();
    }

    @Test
    public void failedSignInsStayOnLoginScreen() {
        signIn(R.id.btnGoogleSingin, GoogleSignInClient.ACTION_SIGN_IN, Activity.RESULT_CANCELED, null);
        signIn(R.id.btnFacebookSingin, LoginButton.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        signIn(R.id.btnFacebookSingin, LoginButton.ACTION_LOGIN, Activity.RESULT_FIRST_USER, null);
        // Canceled and non-OK results leave the screen untouched: no dialog is ever shown and no
        // toast appears.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());

        // An account without an id token gives a credential that Firebase refuses.
        signIn(R.id.btnGoogleSingin, GoogleSignInClient.ACTION_SIGN_IN, Activity.RESULT_OK, new Intent().putExtra("id", "1001"));

        // An OK result whose credential fails must give an error toast and a dismissed dialog,
        // start no activity and leave no user.
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
