/*
 * Signs the user in with Google and then Firebase, and opens HomeActivity once a Firebase user
 * exists. If a network is present and a Firebase user is already signed in, onCreate skips this
 * screen. Otherwise the sign-in button launches the Google account picker, but only when there is
 * a network and the terms checkbox is ticked. The picker's result arrives in onActivityResult, and
 * firebaseAuthWithGoogle exchanges its ID token for a Firebase credential. The uid is kept in the
 * static userUid, which QuestionActivity uses as the key for the user's database record. The
 * waiting dialog opened by signIn is closed when that chain succeeds or fails.
 */
package com.renlara.fastrupees;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.shobhitpuri.custombuttons.GoogleSignInButton;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "GoogleActivity";
    /**
     * Request code that ties the startActivityForResult call in signIn to the matching branch in
     * onActivityResult; results with any other code are ignored here.
     */
    private static final int RC_SIGN_IN = 9001;

    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    private DatabaseReference mDatabase;
    /**
     * Static so other screens can read the signed-in account; it is set only by updateUI when that
     * receives a non-null user.
     */
    public static FirebaseUser user;
    /**
     * Static uid of the Firebase user. It is set in onCreate for an existing session and after a
     * successful credential sign-in, and QuestionActivity uses it as the key of the user's record.
     */
    public static String userUid;

    RelativeLayout howToLayout;
    LinearLayout termLayout;
    TextView exitText;
    CheckBox checkBox;
    /**
     * Created by showWaitingDialog inside signIn, so the dismiss calls in the result handlers rely
     * on signIn having run first.
     */
    ProgressDialog dialog;
    /**
     * Set when the user taps sign-in; the Firebase success handler opens HomeActivity only when
     * this is true.
     */
    boolean isSignPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // Requesting the ID token with the web client id is what lets firebaseAuthWithGoogle build
        // a Firebase credential from the returned account.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mAuth = FirebaseAuth.getInstance();

        howToLayout = findViewById(R.id.how_to_layout_login);
        GoogleSignInButton signIn = findViewById(R.id.sign_in_button);
        signIn.setOnClickListener(clickListener);
        termLayout = findViewById(R.id.term_layout);
        termLayout.setOnClickListener(clickListener);
        checkBox = findViewById(R.id.check_view);
        exitText = findViewById(R.id.agree_btn);
        exitText.setOnClickListener(clickListener);

        // User is Sign In
        if (isNetworkConnected()) {
            // The existing-session shortcut runs only when a network is present, so offline the
            // login screen stays up even for a signed-in user.
            FirebaseUser currentUser = mAuth.getCurrentUser();
            if (currentUser != null) {
                userUid = currentUser.getUid();
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                // finish removes the login screen from the back stack, so Back from HomeActivity
                // does not return here.
                finish();
            }
        }
    }


    /**
     * Sign-in checks the network first and the terms checkbox second, so when both fail the
     * offline message is shown. The terms row shows the how-to overlay and the agree text hides it
     * again.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.sign_in_button:

                    if (isNetworkConnected()) {
                        if (checkBox.isChecked()) {
                            signIn();
                            isSignPressed = true;
                        } else {
                            Toast.makeText(LoginActivity.this, "Please Accept Terms and Condition", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.term_layout:
                    howToLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.agree_btn:
                    howToLayout.setVisibility(View.GONE);
                    break;

            }
        }
    };

    /**
     * Launches the Google account picker and shows the blocking spinner; the outcome comes back
     * through onActivityResult with RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
        showWaitingDialog();
        isSignPressed = true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // getResult below throws ApiException when the picker fails or is cancelled, which
            // routes to the catch branch that closes the dialog and shows the sign-in button
            // again.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w(TAG, "Google sign in failed", e);
                Toast.makeText(LoginActivity.this, "Login Failed " + e.getMessage(), Toast.LENGTH_LONG).show();
                dialog.dismiss();
                updateUI(null);
            }
        }
    }


    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Only the Google ID token is passed; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            // Stored statically before navigating so later screens can key their
                            // database writes by it.
                            userUid = user.getUid();
                            dialog.dismiss();
                            updateUI(user);
                            if (isSignPressed) {
                                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                finish();
                            }

                        } else {

                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            // On failure updateUI is not called, so the sign-in button keeps its
                            // current visibility and the user can tap it again.
                            Toast.makeText(LoginActivity.this, "signInWithCredential " + task.getException(), Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * A non-null account hides the sign-in button and the terms row and publishes the account in
     * the static user. A null account shows the button again and leaves user unchanged.
     */
    private void updateUI(FirebaseUser account) {
        if (account != null) {
            // AfterLogIn
            user = account;
            findViewById(R.id.sign_in_button).setVisibility(View.GONE);
            termLayout.setVisibility(View.GONE);
        } else {
            // Before Login
            findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Builds a new indeterminate spinner on each call and stores it in dialog; touches outside it
     * do not close it.
     */
    public void showWaitingDialog() {
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading. Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    /**
     * Reports only whether an active network exists, not whether it reaches the internet. Both the
     * auto-forward in onCreate and the sign-in button depend on it.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

}
