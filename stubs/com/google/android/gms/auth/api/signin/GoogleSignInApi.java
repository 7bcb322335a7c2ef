// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInApi (Auth.GoogleSignInApi).
// Google's sign-in screen is not rebuilt: the sign-in Intent goes out through the app's startActivityForResult
// and an Instrumentation monitor answers it at once with the account the run set (setStandInAccount; none:
// the user cancelled). The app's onActivityResult then reads it with getSignInResultFromIntent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    private static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_EMAIL_REQUESTED = "email_requested";
    private static final int SIGN_IN_CANCELLED = 12501;

    private static String[] standInAccount;
    private static Instrumentation watched;

    /** Stand-in only: the Google account the next sign-in returns; id null: no account, the user cancels. */
    public static void setStandInAccount(String id, String displayName, String email) {
        standInAccount = id == null ? null : new String[] {id, displayName, email};
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        watchSignInIntents();
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        return new Intent(SIGN_IN_ACTION).putExtra(EXTRA_EMAIL_REQUESTED, options != null && options.emailRequested);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id")) {
            return new GoogleSignInResult(new Status(SIGN_IN_CANCELLED), null);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("displayName"), data.getStringExtra("email"));
        return new GoogleSignInResult(Status.RESULT_SUCCESS, account);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    // Google's sign-in screen: answers the sign-in Intent with the stand-in account
    private static synchronized void watchSignInIntents() {
        Instrumentation instrumentation = ActivityThread.currentActivityThread().getInstrumentation();
        if (instrumentation == watched) {
            return;
        }
        watched = instrumentation;
        instrumentation.addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                if (!SIGN_IN_ACTION.equals(intent.getAction())) {
                    return null;
                }
                String[] account = standInAccount;
                if (account == null) {
                    return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
                }
                Intent data = new Intent().putExtra("id", account[0]).putExtra("displayName", account[1]);
                if (intent.getBooleanExtra(EXTRA_EMAIL_REQUESTED, false)) {
                    data.putExtra("email", account[2]);
                }
                return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
            }
        });
    }
}
