/*
 * Runs the permission flow for RECORD_AUDIO plus CAMERA on behalf of TrinkBaseActivity and reports
 * outcomes through its needs, showRationale, denied and neverAskAgain hooks.
 * needsWithPermissionCheck calls needs when both permissions are held, else offers a rationale or
 * requests them with code 7. The activity must forward its permission results to
 * onRequestPermissionsResult, which ignores other codes.
 */
package com.brividor.ui;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class TrinkBaseActivityPermissionsDispatcher {

    private static final int REQUEST_NEEDS = 7;

    private static final String[] PERMISSION_NEEDS = new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};

    private TrinkBaseActivityPermissionsDispatcher() {
    }

    static void needsWithPermissionCheck(@NonNull TrinkBaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
            // Called only when every listed permission is already held.
            target.needs();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
            target.showRationale(new TrinkBaseActivityNeedsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
        }
    }

    static void onRequestPermissionsResult(@NonNull TrinkBaseActivity target, int requestCode, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_NEEDS) {
            // A denial is read as never-ask-again when the system would no longer show a
            // rationale, and as a plain denial otherwise.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.needs();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                target.neverAskAgain();
            } else {
                target.denied();
            }
        }
    }

    /**
     * Holds the activity weakly so a pending rationale does not keep it alive. proceed and cancel
     * do nothing once it has been collected.
     */
    private static final class TrinkBaseActivityNeedsPermissionRequest implements PermissionRequest {
        private final WeakReference<TrinkBaseActivity> weakTarget;

        private TrinkBaseActivityNeedsPermissionRequest(TrinkBaseActivity target) {
            this.weakTarget = new WeakReference<TrinkBaseActivity>(target);
        }

        @Override
        public void proceed() {
            TrinkBaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
        }

        @Override
        public void cancel() {
            TrinkBaseActivity target = weakTarget.get();
            if (target == null) return;
            target.denied();
        }
    }
}
