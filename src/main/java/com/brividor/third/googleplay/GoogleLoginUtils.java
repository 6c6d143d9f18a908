/*
 * Wraps Google sign-in setup and Firebase sign-in with a Google ID token in one lazily created,
 * process-wide instance. init must run first: it builds the GoogleSignInClient that getSignClient
 * and singOut use. Both auth methods turn an ID token into a Firebase credential, sign in on the
 * shared FirebaseAuth, and pass the finished task to an optional listener.
 */
package com.brividor.third.googleplay;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.activity.UserGuideActivity;

public class GoogleLoginUtils {

    /**
     * Gets the finished task whether sign-in succeeded or failed, so the listener must check
     * isSuccessful itself.
     */
    public interface GoogleListener {
        void completed(Task<AuthResult> task);
    }


    /**
     * The holder class is loaded on the first getInstance call, which gives lazy, thread-safe
     * creation of the instance.
     */
    private static class SingletonHolder {
        private static final GoogleLoginUtils INSTANCE = new GoogleLoginUtils();
    }

    public static GoogleLoginUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Stays null until init runs and is replaced on each later init.
     */
    private GoogleSignInClient googleSignInClient;
    private String TAG = "GoogleLogin";

    /**
     * 去谷歌后台认证
     * @param activity
     * @param idToken
     */
    public void authWithGoogle(UserGuideActivity activity,String idToken, GoogleListener googleListener) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        // Binding the listener to the activity removes it when the activity stops. Both branches
        // hand the same task to the listener, which may be null.
        getAuth().signInWithCredential(credential).addOnCompleteListener(activity, task -> {
            // The listener is called on success and on failure; check task.isSuccessful().
            if (task.isSuccessful()) {

                if (googleListener != null) {
                    googleListener.completed(task);
                }
            } else {
                if (googleListener != null) {
                    googleListener.completed(task);
                }
            }
        });
    }

    /**
     * Does the same as authWithGoogle but takes any TrinkBaseActivity.
     */
    public void firebaseAuthWithGoogle(TrinkBaseActivity activity, String idToken, GoogleListener googleListener) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        getAuth().signInWithCredential(credential).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {

                    if (googleListener != null) {
                        googleListener.completed(task);
                    }
                } else {
                    if (googleListener != null) {
                        googleListener.completed(task);
                    }
                }
            }
        });
    }

    public FirebaseAuth getAuth() {
        return FirebaseAuth.getInstance();
    }

    public GoogleSignInClient getSignClient() {
        return googleSignInClient;
    }

    /**
     * 初始化谷歌登录需要的相关信息
     *
     * @param activity
     */
    public void init(TrinkBaseActivity activity, String token) {
        // The token argument is passed to requestIdToken as the server client ID the ID token is
        // requested for. Email, ID and profile are requested as well.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(token)
                .requestEmail()
                .requestId()
                .requestProfile()
                .build();
        googleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    private GoogleLoginUtils() {
    }

    /**
     * 注销
     */
    public void singOut() {
        // Requires init to have run first, since getSignClient returns null before that.
        getSignClient().signOut();
    }

}
