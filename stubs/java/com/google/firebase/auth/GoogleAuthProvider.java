// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served): a sign-in service.
package com.google.firebase.auth;

import android.text.TextUtils;

public class GoogleAuthProvider {
    /** As in Firebase, at least one of the two tokens must be given. */
    public static AuthCredential getCredential(final String idToken, final String accessToken) {
        if (TextUtils.isEmpty(idToken) && TextUtils.isEmpty(accessToken)) {
            throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        }
        return new AuthCredential() {
        };
    }
}
