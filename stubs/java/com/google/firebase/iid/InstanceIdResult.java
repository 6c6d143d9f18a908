// Stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid, replaced here by
// FirebaseInstanceId's stand-in): what getInstanceId completes with.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
