// Stand-in for Google Sign-In (play-services-auth): only the members the app calls. The sign-in
// screen is Google's and is not rebuilt: the host answers the sign-in Intent with a result Intent
// that carries the chosen account's email in GoogleSignIn.EXTRA_EMAIL.

package com.google.android.gms.auth.api.signin;

/** What the app asks of the sign-in; the host's account always carries its email. */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
