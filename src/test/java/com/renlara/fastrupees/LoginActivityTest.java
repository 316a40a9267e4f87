/*
 * Tests the login screen. It checks that the terms panel opens and closes, and that sign-in is
 * refused without accepted terms or a network. It also checks that a returned account signs in to
 * FirebaseAuth and opens HomeActivity, that a cancelled picker leaves the button in place, and
 * that an already signed-in user goes straight home. The picker is answered by hand with
 * receiveResult; under GoogleSignIn in stubs, the ID token extra alone decides success. setUp
 * signs out and clears the static userUid, which would otherwise carry over between tests.
 */
package com.renlara.fastrupees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signOut();
        LoginActivity.userUid = null;
    }

    /**
     * Requires both that the target was started and that the login activity is finishing.
     * getNextStartedActivity takes the intent off Robolectric's list, so each call checks a single
     * start.
     */
    private static void assertOpened(Class<?> screen, Activity from) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    /**
     * setup runs the activity up to resumed, so any redirect made during start-up has already
     * happened.
     */
    private static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The terms box is ticked before the click; otherwise the click only shows the terms toast.
     */
    private static LoginActivity tapSignInWithTermsAccepted() {
        LoginActivity activity = launch();
        activity.checkBox.setChecked(true);
        activity.findViewById(R.id.sign_in_button).performClick();
        return activity;
    }

    @Test
    public void startShowsSignInAndTheTermsPanelOpensAndCloses() {
        LoginActivity activity = launch();
        View signIn = activity.findViewById(R.id.sign_in_button);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals(View.VISIBLE, activity.termLayout.getVisibility());
        assertEquals(View.GONE, activity.howToLayout.getVisibility());

        // Tapping termLayout shows howToLayout, and exitText hides it again.
        activity.termLayout.performClick();
        assertEquals(View.VISIBLE, activity.howToLayout.getVisibility());
        activity.exitText.performClick();
        assertEquals(View.GONE, activity.howToLayout.getVisibility());
    }

    @Test
    public void signInNeedsAcceptedTermsAndANetwork() {
        LoginActivity activity = launch();
        View signIn = activity.findViewById(R.id.sign_in_button);
        signIn.performClick();
        assertEquals("Please Accept Terms and Condition", ShadowToast.getTextOfLatestToast());

        activity.checkBox.setChecked(true);
        // A null active network makes the connectivity check fail. The terms are already ticked,
        // so this second toast comes from the network check.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        signIn.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts the picker.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void returnedAccountSignsInToFirebaseAndOpensHome() {
        LoginActivity activity = tapSignInWithTermsAccepted();
        // receiveResult looks up the request code recorded with this intent.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, picker.intent.getAction());
        assertTrue(activity.dialog.isShowing());

        // Answers as the picker would: RESULT_OK with an ID token. In stubs, GoogleSignIn turns
        // the token into an account, and FirebaseAuth turns it into a user whose uid is a
        // name-based UUID of the token.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "token-of-asha"));
        // Runs any callbacks queued on the main thread before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), LoginActivity.userUid);
        assertFalse(activity.dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, activity.termLayout.getVisibility());
        assertOpened(HomeActivity.class, activity);
    }

    @Test
    public void signInWithoutAnAccountFailsAndKeepsTheButton() {
        LoginActivity activity = tapSignInWithTermsAccepted();
        Intent picker = shadowOf(activity).getNextStartedActivity();

        // RESULT_CANCELED with no data makes getSignedInAccountFromIntent fail with a cancelled
        // status, which is reported as a toast starting "Login Failed".
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login Failed"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());
        assertNull(LoginActivity.userUid);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signedInUserGoesStraightHome() {
        // Signs in before launch, so the activity finds a current user when it starts.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token-of-ravi", null));

        LoginActivity activity = launch();

        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), LoginActivity.userUid);
        assertOpened(HomeActivity.class, activity);
    }
}
