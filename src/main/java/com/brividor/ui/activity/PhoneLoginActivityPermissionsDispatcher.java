/*
 * Checks and requests the two location permissions for PhoneLoginActivity and sends the outcome to
 * its annotated methods. needs is called when the permissions are granted, and showRationale when
 * the system advises explaining first. denied or neverAskAgain is called after a refusal. Request
 * code 5 ties a permission result back to this check.
 */
package com.brividor.ui.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PhoneLoginActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDS = 5;

  private static final String[] PERMISSION_NEEDS = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private PhoneLoginActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(PhoneLoginActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      // When a rationale is advised, the request is left to the PermissionRequest handed to
      // showRationale instead of being made here.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new PhoneLoginActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(PhoneLoginActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needs();
      } else {
        // After a refusal, a false rationale flag means the user chose never to be asked again;
        // true means a plain denial.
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

  private static final class PhoneLoginActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * Holds the activity weakly so a pending rationale request does not keep a destroyed activity
     * alive; proceed and cancel do nothing once it has been collected.
     */
    private final WeakReference<PhoneLoginActivity> weakTarget;

    private PhoneLoginActivityNeedsPermissionRequest(PhoneLoginActivity target) {
      this.weakTarget = new WeakReference<PhoneLoginActivity>(target);
    }

    @Override
    public void proceed() {
      PhoneLoginActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      PhoneLoginActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
