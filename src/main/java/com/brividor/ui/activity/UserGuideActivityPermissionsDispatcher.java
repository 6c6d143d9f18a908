/*
 * Routes the storage permission request for UserGuideActivity: needsWithPermissionCheck either
 * calls needs at once, shows the rationale or asks the system, and onRequestPermissionsResult
 * turns the answer into needs, denied or neverAskAgain. Both paths use REQUEST_NEEDS so the result
 * can be matched.
 */
package com.brividor.ui.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserGuideActivityPermissionsDispatcher {
    private static final int REQUEST_NEEDS = 10;

    private static final String[] PERMISSION_NEEDS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private UserGuideActivityPermissionsDispatcher() {
    }

    static void needsWithPermissionCheck(UserGuideActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
            target.needs();
        } else {
            // A rationale is offered only when the system reports an earlier refusal without never
            // ask again.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                target.showRationale(new UserGuideActivityNeedsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
            }
        }
    }

    static void onRequestPermissionsResult(UserGuideActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDS:
                // Passes only if every result is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needs();
                } else {
                    // After a refusal, no rationale means the user chose never ask again, which
                    // goes to neverAskAgain; otherwise denied shows a toast.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                        target.neverAskAgain();
                    } else {
                        target.denied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class UserGuideActivityNeedsPermissionRequest implements PermissionRequest {
        /**
         * Weak so a pending request does not keep the activity alive; proceed and cancel do
         * nothing once it has been collected.
         */
        private final WeakReference<UserGuideActivity> weakTarget;

        private UserGuideActivityNeedsPermissionRequest(UserGuideActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            UserGuideActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
        }

        @Override
        public void cancel() {
            UserGuideActivity target = weakTarget.get();
            if (target == null) return;
            target.denied();
        }
    }
}
