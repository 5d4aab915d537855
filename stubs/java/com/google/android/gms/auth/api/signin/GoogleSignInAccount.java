// Stand-in for Google Sign-In (play-services-auth): only the members the app calls. The sign-in
// screen is Google's and is not rebuilt: the host answers the sign-in Intent with a result Intent
// that carries the chosen account's email in GoogleSignIn.EXTRA_EMAIL.

package com.google.android.gms.auth.api.signin;

/** A signed-in Google account. */
public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
