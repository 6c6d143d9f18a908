package com.brividor.third.fackbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * Facebook login through the Facebook SDK. initRegisterCallback must run before faceBookLogin,
 * and the activity's onActivityResult must hand every result to setOnActivityResult, which
 * passes it to the callback manager.
 */
public class FaceBookLoginManager {
    private static FaceBookLoginManager instance;
    private CallbackManager callbackManager;

    public static FaceBookLoginManager getInstance() {
        if (instance == null) {
            instance = new FaceBookLoginManager();
        }
        return instance;
    }

    public void initFaceBook(Context context) {
        FacebookSdk.sdkInitialize(context);
    }

    /**
     * A new callback manager each time, so only the latest listener gets the login result.
     */
    public void initRegisterCallback(Activity activity, OnLoginSuccessListener listener) {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, listener);
    }

    public void faceBookLogin(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void faceBookLogOut() {
        LoginManager.getInstance().logOut();
    }

    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
