/*
 * Runs an action on the sign-in activity only once both storage permissions are granted, going
 * through the system permission flow when they are not. needsWithPermissionCheck calls needs()
 * directly if both are held, shows a rationale if the system asks for one, and otherwise requests
 * them under code 11. The activity must pass its permission result to onRequestPermissionsResult,
 * which then calls needs(), neverAskAgain() or denied().
 */
package com.brividor.ui.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserSignInActivityPermissionsDispatcher {
    private static final int REQUEST_NEEDS = 11;
    /**
     * Both permissions are checked and requested together, and needs() runs only if every one of
     * them is granted.
     */
    private static final String[] PERMISSION_NEEDS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private UserSignInActivityPermissionsDispatcher() {
    }

    static void needsWithPermissionCheck(UserSignInActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
            target.needs();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
            target.showRationale(new UserSignInActivityNeedsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, 11);
        }

    }

    static void onRequestPermissionsResult(UserSignInActivity target, int requestCode, int[] grantResults) {
        if(requestCode == 11) {
            if(PermissionUtils.verifyPermissions(grantResults)) {
                target.needs();
            } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                target.neverAskAgain();
            } else {
                target.denied();
            }
        }
    }

    /**
     * Handed to showRationale so the activity can go on or back out; it holds the activity weakly
     * so a pending rationale does not keep a finished activity alive, and does nothing once the
     * activity has been collected.
     */
    private static final class UserSignInActivityNeedsPermissionRequest implements PermissionRequest {
        private final WeakReference<UserSignInActivity> weakTarget;

        private UserSignInActivityNeedsPermissionRequest(UserSignInActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void cancel() {
            UserSignInActivity target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.denied();
        }

        public void proceed() {
            UserSignInActivity target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            ActivityCompat.requestPermissions(target, UserSignInActivityPermissionsDispatcher.PERMISSION_NEEDS, 11);
        }
    }
}
