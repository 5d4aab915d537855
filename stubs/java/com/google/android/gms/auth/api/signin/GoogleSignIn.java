// Stand-in for Google Sign-In (play-services-auth): only the members the app calls. The sign-in
// screen is Google's and is not rebuilt: the host answers the sign-in Intent with a result Intent
// that carries the chosen account's email in GoogleSignIn.EXTRA_EMAIL.

package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Remembers the signed-in account in the SharedPreferences file of the stand-in. */
public final class GoogleSignIn {

    /** Extra of the sign-in result Intent: the email of the account chosen. */
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EXTRA_EMAIL";

    private static final String STORE = "google_sign_in_stand_in";

    private static final String EMAIL = "email";

    /** The application of the latest client, where a sign-in result is remembered. */
    private static Context applicationContext;

    private GoogleSignIn() {
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        applicationContext = context.getApplicationContext();
        return new GoogleSignInClient(applicationContext);
    }

    /** The remembered account, or null when nobody is signed in. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = store(context).getString(EMAIL, null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    /** Remembers and answers the account of a sign-in result; fails with an ApiException when it carries none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        store(applicationContext).edit().putString(EMAIL, email).apply();
        return Tasks.forResult(new GoogleSignInAccount(email));
    }
}
