/*
 * Calls MainTabActivity.needs only once both external storage read and write permissions are held.
 * needsWithPermissionCheck runs needs at once, passes a request object to showRationale, or asks
 * the system directly. The activity must forward its permission results to
 * onRequestPermissionsResult, which then picks needs, neverAskAgain or denied.
 */
package com.brividor.ui.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainTabActivityPermissionsDispatcher {

    /**
     * Request code used for every permission request here, and the only code
     * onRequestPermissionsResult acts on.
     */
    private static final int REQUEST_NEEDS = 1;

    private static final String[] PERMISSION_NEEDS = new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};

    private MainTabActivityPermissionsDispatcher() {
    }

    static void needsWithPermissionCheck(MainTabActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
            target.needs();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                target.showRationale(new MainTabActivityNeedsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
            }
        }
    }

    static void onRequestPermissionsResult(MainTabActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needs();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                    target.neverAskAgain();
                } else {
                    target.denied();
                }
                break;
            default:
                break;
        }
    }

    private static final class MainTabActivityNeedsPermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so a pending rationale does not keep a destroyed activity alive;
         * proceed and cancel do nothing once it is collected.
         */
        private final WeakReference<MainTabActivity> weakTarget;

        private MainTabActivityNeedsPermissionRequest(MainTabActivity target) {
            this.weakTarget = new WeakReference<MainTabActivity>(target);
        }

        @Override
        public void proceed() {
            MainTabActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
        }

        @Override
        public void cancel() {
            MainTabActivity target = weakTarget.get();
            if (target == null) return;
            target.denied();
        }

    }
}
