/*
 * Fetches the device's Firebase Cloud Messaging token and sends it to the app server. fetchToken
 * asks Firebase for the instance id asynchronously, and its listener either logs the failure and
 * stops or passes the token to uploadToken. uploadToken can also be called directly with a token
 * obtained elsewhere.
 */
package com.brividor.analytics;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.request.FirebaseUploadTokenRequest;
import com.brividor.network.ApiClient;

public class FcmTokenUploader {
    private static FcmTokenUploader instance;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public synchronized static FcmTokenUploader getInstance() {
        if (instance == null) {
            instance = new FcmTokenUploader();
        }
        return instance;
    }

    public void fetchToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    AppLogger.infoWithTag("PushSDK", "FCM--TokenException:" + task.getException());
                    return;
                }
                // Reached only after a successful task, so getResult is never read from a failed
                // one.
                String token = task.getResult().getToken();
                FcmTokenUploader.this.uploadToken(token);
            }
        });
    }

    public void uploadToken(String token) {
        // Empty tokens are dropped silently. A nonempty token is logged even when no upload
        // follows.
        if (!StringUtils.isEmpty(token)) {
            AppLogger.infoWithTag("PushSDK", "FCM--Token:" + token);
            // Without a current user the token is not sent, so another call is needed after login
            // to upload it.
            if (TrinkApplication.getInstance().getCurrentUser() != null) {
                FirebaseUploadTokenRequest request = new FirebaseUploadTokenRequest(token);
                ApiClient.getInstance().uploadToken(request);
            }
        }
    }

}
