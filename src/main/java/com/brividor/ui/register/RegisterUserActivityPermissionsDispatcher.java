/*
 * Routes the storage permission check for RegisterUserActivity. If both permissions are held it
 * calls needs() at once, if a rationale is due it calls showRationale with a request object, and
 * otherwise it asks the system. The system's answer comes back through onRequestPermissionsResult,
 * which the activity must forward, and is matched by request code.
 */
package com.brividor.ui.register;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RegisterUserActivityPermissionsDispatcher {

    /**
     * Request code that ties the prompt to its result; results with any other code are ignored.
     */
    private static final int REQUEST_NEEDS = 6;

    private static final String[] PERMISSION_NEEDS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private RegisterUserActivityPermissionsDispatcher() {
    }

    static void needsWithPermissionCheck(@NonNull RegisterUserActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
            target.needs();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
            target.showRationale(new RegisterUserActivityNeedsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
        }
    }

    static void onRequestPermissionsResult(@NonNull RegisterUserActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDS:
                // Every permission must be granted. After a refusal, a rationale that is no longer
                // due means the user chose never to be asked again.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needs();
                } else {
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

    private static final class RegisterUserActivityNeedsPermissionRequest implements PermissionRequest {
        /**
         * Weak, so a pending request does not keep the activity alive; once the activity is
         * collected, proceed and cancel do nothing.
         */
        private final WeakReference<RegisterUserActivity> weakTarget;

        private RegisterUserActivityNeedsPermissionRequest(RegisterUserActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            RegisterUserActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
        }

        @Override
        public void cancel() {
            RegisterUserActivity target = weakTarget.get();
            if (target == null) return;
            target.denied();
        }
    }
}
