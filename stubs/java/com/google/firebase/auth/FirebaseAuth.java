// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served): a sign-in service.
// It accepts every credential the app hands it (the Google sign-in before it already played the
// service's answer) and reports a completed sign-in through a served play-services Task.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forResult((AuthResult) new AuthResult() {
        });
    }
}
