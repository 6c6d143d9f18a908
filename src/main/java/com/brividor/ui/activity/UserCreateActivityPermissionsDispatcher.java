/*
 * Runs UserCreateActivity's storage permission flow for write and read access.
 * needsWithPermissionCheck calls target.needs() directly when both are held. Otherwise it hands
 * showRationale a request object or asks the system under request code 9. The activity forwards
 * its result to onRequestPermissionsResult. There a full grant leads to needs(), and a refusal
 * leads to neverAskAgain() or denied(), depending on whether the system would still offer a
 * rationale.
 */
package com.brividor.ui.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserCreateActivityPermissionsDispatcher {
  private static final String[] PERMISSION_NEEDS = {
      "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * The result method matches this code; results carrying any other code pass through the default
   * branch untouched.
   */
  private static final int REQUEST_NEEDS = 9;

  private UserCreateActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(UserCreateActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new UserCreateActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(UserCreateActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();
        } else {
          // A false rationale check after a refusal means the user can no longer be prompted, so
          // this is routed to neverAskAgain() instead of denied().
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

  private static final class UserCreateActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so a rationale request still pending does not keep the activity alive.
     * proceed and cancel return silently once it has been collected.
     */
    private final WeakReference<UserCreateActivity> weakTarget;

    private UserCreateActivityNeedsPermissionRequest(UserCreateActivity target) {
      this.weakTarget = new WeakReference<UserCreateActivity>(target);
    }

    @Override
    public void proceed() {
      UserCreateActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      UserCreateActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
